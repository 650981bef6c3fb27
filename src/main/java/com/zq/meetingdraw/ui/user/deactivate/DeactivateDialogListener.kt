/*
 * Handles the deactivation confirm dialog: each button dismisses it, and only confirm then shows
 * progress and asks the activity's AccountVM to deactivate the account.
 */
package com.zq.meetingdraw.ui.user.deactivate

import app.ui.listener.SizedDialogFragment
import com.zq.meetingdraw.base.dialog.ConfirmDialogFragment

class DeactivateDialogListener(val activity: AccountDeactivateActivity): ConfirmDialogFragment.ConfirmDialogListener {
    override fun onConfirm(dialog: SizedDialogFragment<*>) {
        dialog.dismiss()
        activity.delegate.showProgress(null)
        activity.accountVM.deactivate()
    }

    override fun onCancel(dialog: SizedDialogFragment<*>) {
        dialog.dismiss()
    }

    override fun onClose(dialog: SizedDialogFragment<*>) {
        dialog.dismiss()
    }
}
