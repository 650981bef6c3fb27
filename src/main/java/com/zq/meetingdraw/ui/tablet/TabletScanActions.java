/*
 * Handles the permission result for the tablet list. When granted, it opens QRCodeActivity through
 * the activity's qrCodeLauncher. A denial does nothing, leaving the list as it was.
 */
package com.zq.meetingdraw.ui.tablet;

import android.content.Intent;

import permission.PermissionCallback;

import com.zq.meetingdraw.ui.scan.QRCodeActivity;

public final class TabletScanActions implements PermissionCallback {
    public final TabletListActivity activity;

    public TabletScanActions(TabletListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDenied() {
    }

    @Override
    public final void onGranted() {
        activity.qrCodeLauncher.launch(new Intent(activity, QRCodeActivity.class));
    }

}
