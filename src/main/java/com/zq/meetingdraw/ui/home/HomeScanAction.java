/*
 * Permission callback that opens the QR scanner through the fragment's qrScanLauncher once
 * permission is granted and does nothing when it is denied.
 */
package com.zq.meetingdraw.ui.home;

import android.content.Intent;

import com.zq.meetingdraw.ui.scan.QRCodeActivity;

import permission.PermissionCallback;

public final class HomeScanAction implements PermissionCallback {

    public final HomeFragment fragment;

    public HomeScanAction(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGranted() {
        fragment.qrScanLauncher.launch(new Intent(fragment.requireContext(), QRCodeActivity.class));
    }

    @Override
    public void onDenied() {

    }

}
