/*
 * A bottom sheet with two share actions for one meeting. Opener.show is the only shown way to
 * build it, and it stores the meeting code in the arguments. onFragmentReady sizes the dialog and
 * attaches the click handlers to both action rows.
 */
package com.zq.meetingdraw.ui.meeting

import android.os.Bundle
import android.view.Gravity
import androidx.fragment.app.FragmentManager
import app.ui.listener.SizedDialogFragment
import com.zq.meetingdraw.R
import com.zq.meetingdraw.base.dialog.PermissionActionClickListener
import com.zq.meetingdraw.ui.draw.board.ActionClickListener

class ShareMeetingDialog : SizedDialogFragment<ShareMeetingDelegate>() {

    /**
     * This is a Lazy String?, so readers use .value; it is null when there are no arguments or no
     * "meetingCode" key.
     */
    val meetingCode = lazy {
        arguments?.getString("meetingCode", null)
    }

    override fun onFragmentReady() {
        super.onFragmentReady()
        // Full width, at the bottom of the screen.
        setDialogSize(1.0f, Gravity.BOTTOM)
        // The ids must exist in meeting_share_dialog, the layout ShareMeetingDelegate inflates.
        delegate.setClickListener(PermissionActionClickListener(5, this), R.id.llShareWx)
        delegate.setClickListener(ActionClickListener(4, this), R.id.llShareAlbum)
    }

    override fun delegateClass(): Class<ShareMeetingDelegate> = ShareMeetingDelegate::class.java

    /** The meeting code under the name the album action (board ActionClickListener kind 4) reads. */
    val mMeetingCode get() = meetingCode

    companion object Opener {
        fun show(manager: FragmentManager, meetingCode: String) {
            // The code goes in arguments rather than a field so it survives the fragment being
            // recreated. The tag names the dialog in the FragmentManager.
            val dialog = ShareMeetingDialog()
            val b = Bundle()
            b.putString("meetingCode", meetingCode)
            dialog.arguments = b
            dialog.show(manager, "ShareMeetingDialog")
        }
    }

}
