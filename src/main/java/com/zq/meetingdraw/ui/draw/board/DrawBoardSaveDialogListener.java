/*
 * Handles the save prompt on the draw board. Confirm saves the view's bitmap through
 * DrawBoardActivity.saveBitmap, cancel releases the device, and close only dismisses the dialog.
 */
package com.zq.meetingdraw.ui.draw.board;

import android.graphics.Bitmap;

import com.zq.meetingdraw.base.dialog.ConfirmDialogFragment.ConfirmDialogListener;

import app.ui.listener.SizedDialogFragment;

public final class DrawBoardSaveDialogListener implements ConfirmDialogListener {

    public final DrawBoardActivity activity; // 手写屏界面

    public DrawBoardSaveDialogListener(DrawBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose(SizedDialogFragment dialog) {
        if (dialog != null) dialog.dismiss();
    }

    @Override
    public void onCancel(SizedDialogFragment dialog) {
        if (dialog != null) dialog.dismiss();
        // Cancel differs from close only in this call to releaseDevice.
        activity.releaseDevice();
    }

    @Override
    public void onConfirm(SizedDialogFragment dialog) {
        if (dialog != null) dialog.dismiss();
        // No hasContent check is made before saving, so only a null bitmap skips saveBitmap.
        Bitmap bitmap = activity.viewDelegate.getBinding().drawView.getDrawBitmap();
        if (bitmap != null) {
            DrawBoardActivity.saveBitmap(activity, bitmap);
        }
    }

}
