/*
 * Shows a centered prompt that explains why permissions are needed before the system asks for
 * them. Launcher.request, or the companion show that forwards to it, calls onGranted directly when
 * the permissions are already held. Otherwise it sets the four lateinit fields and shows the
 * dialog. onFragmentReady reads those fields to fill in the texts. It wires cancel to
 * ActionClickListener id 0, which reports onDenied, and confirm to PermissionActionClickListener
 * id 0, which starts the system request. Anyone who builds the dialog directly must set every
 * field before show.
 */
package com.zq.meetingdraw.base.dialog

import android.view.Gravity
import androidx.fragment.app.FragmentManager
import app.AppContextHolder
import com.zq.meetingdraw.R
import app.ui.listener.SizedDialogFragment
import permission.PermissionCallback
import pub.devrel.easypermissions.EasyPermissions

class PermissionPromptDialog : SizedDialogFragment<PermissionPromptDelegate>() {

    /**
     * Inserted into the title's format string; permissionTips is shown word for word.
     */
    lateinit var permissionDesc: String
    lateinit var permissionTips: String
    lateinit var permissions: Array<String>
    lateinit var callback: PermissionCallback

    override fun onFragmentReady() {
        super.onFragmentReady()
        // Recreated by the system (rotation, process restore) without its texts and callback: the
        // prompt closes, and the user's next tap asks again.
        if (!::callback.isInitialized) return dismissAllowingStateLoss()
        setDialogSize(0f, Gravity.CENTER)
        val permissionDesc = this.permissionDesc
        val permissionTips = this.permissionTips
        delegate.apply {
            viewBinding.apply {
                tvTitle.text = getString(R.string.common_permission_prompt_title, permissionDesc)
                tvTips.text = permissionTips
            }
        }
        // With cancel-on-touch and back-press dismissal both off, the prompt can only be closed
        // through its two buttons, so the callback hears either a denial or a request.
        dialog?.let {
            it.setCanceledOnTouchOutside(false)
            it.setCancelable(false)
        }
        delegate.apply {
            // Both listeners read the dialog's fields when clicked, not when wired.
            setOnClickListener(ActionClickListener(0, this@PermissionPromptDialog), R.id.btnCancel)
            setOnClickListener(PermissionActionClickListener(0, this@PermissionPromptDialog), R.id.btnConfirm)
        }
    }

    override fun delegateClass(): Class<PermissionPromptDelegate> = PermissionPromptDelegate::class.java

    object Launcher {

        private const val TAG = "PermissionPromptDialog"

        @JvmStatic
        fun request(
            fm: FragmentManager,
            permissionDesc: String,
            permissionTips: String,
            permissions: Array<String>,
            callback: PermissionCallback
        ) {
            // Checked against the application context, so no attached fragment is needed before
            // the dialog exists.
            if (EasyPermissions.hasPermissions(
                    AppContextHolder.get().context,
                    *permissions
                )
            ) {
                // 调用者已经拥有这些权限，则直接进入调用阶段
                callback.onGranted()
            } else {
                // 向用户请求授权
                PermissionPromptDialog().apply {
                    this.permissionDesc = permissionDesc
                    this.permissionTips = permissionTips
                    this.permissions = permissions
                    this.callback = callback
                    // The fields are assigned before show, as onFragmentReady requires.
                    show(fm, TAG)
                }
            }
        }
    }

    companion object {

        const val requestCode = 0

        /** Launcher.request, under the name the draw board calls. */
        @JvmStatic
        fun show(
            fm: FragmentManager,
            permissionDesc: String,
            permissionTips: String,
            permissions: Array<String>,
            callback: PermissionCallback
        ) = Launcher.request(fm, permissionDesc, permissionTips, permissions, callback)

    }

}
