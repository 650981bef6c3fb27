package com.zq.meetingdraw.ui.draw;

import android.content.Intent;

import com.zq.meetingdraw.ui.scan.QRCodeActivity;

import permission.PermissionCallback;

public final class ConnectTabletScanAction implements PermissionCallback {

    public final ConnectTabletActivity activity;

    public ConnectTabletScanAction(ConnectTabletActivity activity) {
        this.activity = activity;
    }

    /**
     * Launches the QR scanner through the activity's qrCodeLauncher, so the result arrives in
     * that launcher's callback.
     */
    @Override
    public void onGranted() {
        activity.qrCodeLauncher.launch(new Intent(activity, QRCodeActivity.class));
    }

    @Override
    public void onDenied() {

    }

}
