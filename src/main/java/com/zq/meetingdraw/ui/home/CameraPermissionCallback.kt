/*
 * Handles the three buttons of a confirm dialog about the camera permission. Cancel and close only
 * dismiss it. Confirm dismisses it and then starts a permission request, passing the camera
 * permission, two prompt strings and a HomeScanAction for the same fragment.
 */
package com.zq.meetingdraw.ui.home

import android.Manifest
import app.ui.listener.SizedDialogFragment
import com.zq.meetingdraw.R
import com.zq.meetingdraw.base.dialog.ConfirmDialogFragment
import com.zq.meetingdraw.base.dialog.PermissionPromptDialog

class CameraPermissionCallback(val fragment: HomeFragment) : ConfirmDialogFragment.ConfirmDialogListener {

    override fun onCancel(dialog: SizedDialogFragment<*>?) {
        dialog?.dismiss()
    }

    override fun onClose(dialog: SizedDialogFragment<*>?) {
        dialog?.dismiss()
    }

    override fun onConfirm(dialog: SizedDialogFragment<*>?) {
        dialog?.dismiss()
        PermissionPromptDialog.Launcher.request(
            fragment.childFragmentManager,
            fragment.getString(R.string.app_permission_camera),
            fragment.getString(R.string.app_permission_camera_tablet),
            arrayOf(Manifest.permission.CAMERA),
            HomeScanAction(fragment)
        )
    }
}
