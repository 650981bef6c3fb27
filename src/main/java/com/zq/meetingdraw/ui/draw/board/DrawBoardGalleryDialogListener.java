/*
 * Handles the buttons of a confirm dialog on the draw board. Close and cancel only dismiss it,
 * while confirm dismisses it and then opens the activity's album launcher.
 */
package com.zq.meetingdraw.ui.draw.board;

import com.zq.meetingdraw.base.dialog.ConfirmDialogFragment.ConfirmDialogListener;

import app.ui.listener.SizedDialogFragment;

public final class DrawBoardGalleryDialogListener implements ConfirmDialogListener {

    public final DrawBoardActivity activity; // 手写屏界面

    public DrawBoardGalleryDialogListener(DrawBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose(SizedDialogFragment dialog) {
        if (dialog != null) dialog.dismiss();
    }

    @Override
    public void onCancel(SizedDialogFragment dialog) {
        if (dialog != null) dialog.dismiss();
    }

    @Override
    public void onConfirm(SizedDialogFragment dialog) {
        if (dialog != null) dialog.dismiss();
        // The MIME filter limits the choice to images, and the chosen item arrives in
        // albumLauncher's callback on the activity, not here.
        activity.albumLauncher.launch(new String[]{"image/*"});
    }

}
