package com.zq.meetingdraw.ui.tablet;

import android.content.Intent;

import callback.ScanLauncher;

import com.zq.meetingdraw.ui.scan.QRCodeActivity;

public final class TabletScanActions implements ScanLauncher {
    public final TabletListActivity activity;

    public TabletScanActions(TabletListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
    }

    @Override
    public final void onScanClick() {
        // The result returns through the activity's qrCodeLauncher.
        activity.qrCodeLauncher.a(new Intent(activity, QRCodeActivity.class));
    }

}
