package com.zq.meetingdraw.ui.user.deactivate

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.zq.meetingdraw.base.dialog.ConfirmDialogFragment

/**
 * Shows this confirm dialog on [activity] with [title], [msg] and the confirm text [btn], its
 * buttons going to [listener]. With [btnCancel] false the cancel button is hidden, once the
 * dialog's views exist.
 */
fun ConfirmDialogFragment.buildMsg(
    activity: FragmentActivity,
    title: String,
    msg: String,
    btn: String,
    btnCancel: Boolean,
    listener: ConfirmDialogFragment.ConfirmDialogListener
): ConfirmDialogFragment {
    this.title = title
    this.message = msg
    this.confirmText = btn
    this.listener = listener
    val fm = activity.supportFragmentManager
    show(fm, "ConfirmDialog")
    if (!btnCancel) {
        // Runs the show transaction now, so the dialog's views exist before the cancel button is
        // hidden.
        fm.executePendingTransactions()
        // If delegate or its button is still null, the button stays visible.
        delegate?.cancelButton?.visibility = View.GONE
    }
    return this
}
