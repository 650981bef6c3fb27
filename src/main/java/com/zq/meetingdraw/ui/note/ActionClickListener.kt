package com.zq.meetingdraw.ui.note

import android.view.View

class ActionClickListener(private val activity: CreateNoteActivity, private val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> activity.saveNote()
            else -> activity.loadNote()
        }
    }
}

/**
 * The retry of a failed note load (ResultDispatcher kind 7): ActionClickListener(activity, 1),
 * whose non-zero mode loads the note again.
 */
typealias CreateNoteErrorHandler = ActionClickListener
