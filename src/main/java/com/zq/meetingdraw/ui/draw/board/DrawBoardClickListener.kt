/*
 * Handles the draw board's buttons by action id. Id 0 asks for confirmation before saving or
 * submitting, and any other id opens the image picker, asking first only when the board has
 * unsaved drawing. Each dialog gets a title, a message and a listener holding the activity, and
 * the actual save or gallery launch happens in those listener classes.
 */
package com.zq.meetingdraw.ui.draw.board

import android.view.View
import com.zq.meetingdraw.R
import com.zq.meetingdraw.base.dialog.ConfirmDialogFragment

class DrawBoardClickListener(
    val activity: DrawBoardActivity,
    val actionId: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionId) {
            0 -> {
                ConfirmDialogFragment.show(activity).apply {
                    title = this@DrawBoardClickListener.activity.getString(R.string.app_tip)
                    message = this@DrawBoardClickListener.activity.getString(
                        if (this@DrawBoardClickListener.activity.isFromMeeting()) R.string.meeting_draw_submit_tip_message
                        else R.string.draw_save_tip_message
                    )
                    listener = DrawBoardSaveDialogListener(this@DrawBoardClickListener.activity)
                }
            }
            else -> {
                val drawBoard = activity.delegate.binding.drawBoard
                if (drawBoard.dirty) {
                    ConfirmDialogFragment.show(activity).apply {
                        title = this@DrawBoardClickListener.activity.getString(R.string.app_tip)
                        message = this@DrawBoardClickListener.activity.getString(R.string.draw_open_album_warning)
                        listener = DrawBoardGalleryDialogListener(this@DrawBoardClickListener.activity)
                    }
                } else {
                    // A clean board opens the picker at once, filtered to any image MIME type.
                    activity.albumLauncher.launch(arrayOf("image/*"))
                }
            }
        }
    }
}
