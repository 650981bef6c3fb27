/*
 * Handles the permission result for the meeting fragment's scan entry. Once the permission is
 * granted, it opens QRCodeActivity through the fragment's launcher. A denial does nothing.
 */
package com.zq.meetingdraw.ui.meeting;

import android.content.Intent;

import permission.PermissionCallback;

import com.zq.meetingdraw.ui.scan.QRCodeActivity;

public final class MeetingScanActions implements PermissionCallback {
    public final MeetingFragment fragment;

    public MeetingScanActions(MeetingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGranted() {
        fragment.launcher.launch(new Intent(fragment.requireContext(), QRCodeActivity.class));
    }

    @Override
    public final void onDenied() {
    }

}
