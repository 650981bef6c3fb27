package com.zq.meetingdraw.ui.home;

import android.content.Intent;

import com.zq.meetingdraw.ui.scan.QRCodeActivity;

import launcher.ScanLauncher;

public final class HomeScanAction implements ScanLauncher {

    public final HomeFragment fragment;

    public HomeScanAction(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Uses the fragment's context, so it must be called while the fragment is attached.
     */
    @Override
    public void startScan() {
        fragment.qrScanLauncher.launch(new Intent(fragment.requireContext(), QRCodeActivity.class));
    }

    @Override
    public void onScanDismissed() {

    }

}
