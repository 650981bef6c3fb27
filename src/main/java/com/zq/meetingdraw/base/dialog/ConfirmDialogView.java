/*
 * Layout holder for the confirm dialog: it supplies dialog_confirm and caches the title, message
 * and two button views that ConfirmDialogFragment fills.
 */
package com.zq.meetingdraw.base.dialog;

import android.widget.Button;
import android.widget.TextView;

import com.zq.meetingdraw.R;

import app.ui.listener.NoTitleListPage;

public final class ConfirmDialogView extends NoTitleListPage {
    public TextView titleView;
    public TextView messageView;
    public Button confirmButton;
    public Button cancelButton;

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_confirm;
    }

    /**
     * The casts assume that tvTitle and tvMessage are TextViews and that btnConfirm and btnCancel
     * are Buttons in dialog_confirm.
     */
    @Override
    public final void initViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        messageView = (TextView) findViewById(R.id.tvMessage);
        confirmButton = (Button) findViewById(R.id.btnConfirm);
        cancelButton = (Button) findViewById(R.id.btnCancel);
    }
}
