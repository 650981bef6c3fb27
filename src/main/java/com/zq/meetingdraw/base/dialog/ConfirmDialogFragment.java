/*
 * Shows a centred confirm dialog whose views live in the ConfirmDialogView delegate. Callers get
 * the fragment from show and then assign the public title, message, confirmText and listener
 * fields. These fields are read only inside onFragmentReady. Each of the three buttons hands its
 * click to the listener, or dismisses the dialog itself when no listener is set.
 */
package com.zq.meetingdraw.base.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.zq.meetingdraw.R;

import app.ui.listener.SizedDialogFragment;

// 确认对话框
public class ConfirmDialogFragment extends SizedDialogFragment<ConfirmDialogView> {
    // 标题
    public String title;
    // 消息
    public String message;
    public final int cancelTextColor = -1;
    // 确认文本
    public String confirmText;
    public final int confirmTextColor = -1;
    public final boolean confirmBold = true;
    // 点击回调监听器
    public ConfirmDialogListener listener;

    /**
     * Copies the fields into the delegate's views. An empty title or confirm text keeps whatever
     * the layout supplies, while message is always set, even when it is null or empty.
     */
    @Override
    public final void onFragmentReady() {
        super.onFragmentReady();
        setDialogSize(0.74f, Gravity.CENTER);
        if (!TextUtils.isEmpty(title)) {
            delegate.titleView.setText(title);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            delegate.confirmButton.setText(confirmText);
        }
        if (!TextUtils.isEmpty(null)) {
            delegate.cancelButton.setText(null);
        }
        if (confirmTextColor != -1) {
            delegate.confirmButton.setTextColor(confirmTextColor);
        }
        if (cancelTextColor != -1) {
            delegate.cancelButton.setTextColor(cancelTextColor);
        }
        delegate.confirmButton.getPaint().setFakeBoldText(confirmBold);
        delegate.cancelButton.getPaint().setFakeBoldText(false);
        delegate.messageView.setText(message);
        delegate.messageView.setTextIsSelectable(false);
        delegate.titleView.setVisibility(View.VISIBLE);
        // Touching outside the dialog is ignored, but back-key cancelling stays allowed.
        requireDialog().setCanceledOnTouchOutside(false);
        requireDialog().setCancelable(true);
        // When a listener is set, it receives this fragment and must dismiss the dialog itself;
        // nothing here closes it after the callback.
        delegate.setOnClickListener((view) -> {
            if (null != listener) {
                listener.onConfirm(this);
            } else {
                dismissDialog(false, false);
            }
        }, R.id.btnConfirm);
        delegate.setOnClickListener((view) -> {
            if (null != listener) {
                listener.onCancel(this);
            } else {
                dismissDialog(false, false);
            }
        }, R.id.btnCancel);
        // btnClose is bound through the delegate by id alone, since ConfirmDialogView keeps no
        // field for it.
        delegate.setOnClickListener((view) -> {
            if (null != listener) {
                listener.onClose(this);
            } else {
                dismissDialog(false, false);
            }
        }, R.id.btnClose);
    }

    @Override
    public final Class<ConfirmDialogView> delegateClass() {
        return ConfirmDialogView.class;
    }

    /**
     * Creates the dialog, shows it under the tag ConfirmDialog and returns it so the caller can
     * fill its fields. Calling this twice adds two dialogs with the same tag.
     */
    public static ConfirmDialogFragment show(FragmentActivity activity) {
        ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
        confirmDialogFragment.show(activity.getSupportFragmentManager(), "ConfirmDialog");
        return confirmDialogFragment;
    }

    // 确认对话框监听器
    public interface ConfirmDialogListener {
        // 确认点击回调
        void onConfirm(SizedDialogFragment<?> fragment);

        // 取消点击回调
        void onCancel(SizedDialogFragment<?> fragment);

        // 关闭点击回调
        void onClose(SizedDialogFragment<?> fragment);
    }
}
