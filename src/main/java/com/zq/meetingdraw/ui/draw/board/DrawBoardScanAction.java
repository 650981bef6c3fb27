package com.zq.meetingdraw.ui.draw.board;

import android.content.Intent;

import com.zq.meetingdraw.ui.scan.QRCodeActivity;

import permission.PermissionCallback;

public final class DrawBoardScanAction implements PermissionCallback {

    public final DrawBoardActivity activity;

    public DrawBoardScanAction(DrawBoardActivity activity) {
        this.activity = activity;
    }

    /**
     * Scan results come back through the activity's qrCodeLauncher callback, not through this
     * object.
     */
    @Override
    public void onGranted() {
        activity.qrCodeLauncher.launch(new Intent(activity, QRCodeActivity.class));
    }

    @Override
    public void onDenied() {

    }

}
