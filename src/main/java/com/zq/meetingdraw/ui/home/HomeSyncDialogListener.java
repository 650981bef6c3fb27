/*
 * Handles the home sync prompt. Close and cancel only dismiss it, while confirm starts record mode
 * on a connected tablet or tries to reach one first.
 */
package com.zq.meetingdraw.ui.home;

import com.zq.meetingdraw.base.dialog.ConfirmDialogFragment.ConfirmDialogListener;
import com.zq.meetingdraw.util.LocalStorage;

import app.ui.listener.SizedDialogFragment;

public final class HomeSyncDialogListener implements ConfirmDialogListener {

    public final HomeFragment fragment;

    public HomeSyncDialogListener(HomeFragment fragment) {
        this.fragment = fragment;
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

        // When connected, a loading dialog is shown and record mode starts at once. Otherwise the
        // last saved tablet address is used to reconnect.
        if (fragment.getDeviceService().isConnected()) {
            fragment.dialogHelper.showLoading();
            fragment.getDeviceService().doStartRecordMode();
        } else {
            String macAddr = LocalStorage.INSTANCE.getKv().getString("key_last_connected_tablet_mac_address", null);
            // With nothing stored, the null default leads to the not-connected dialog instead of a
            // connection attempt.
            if (macAddr != null) {
                fragment.startTabletConnect(macAddr);
            } else {
                HomeFragment.showDeviceNotConnectedDialog(fragment);
            }
        }
    }

}
