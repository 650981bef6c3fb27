/*
 * Handles taps on the two speech controls: llUseASR asks for the record-audio permission through a
 * prompt dialog, and the other view stops recording.
 */
package com.zq.meetingdraw.ui.note

import android.Manifest
import android.view.View
import androidx.core.view.q_2
import com.zq.meetingdraw.R
import com.zq.meetingdraw.base.dialog.PermissionPromptDialog

class AsrClickListener(private val activity: CreateNoteActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        if (view.id == R.id.llUseASR) {
            PermissionPromptDialog.Launcher.request(activity.supportFragmentManager,
                activity.getString(R.string.app_permission_record),
                activity.getString(R.string.app_permission_record_note),
                arrayOf(Manifest.permission.RECORD_AUDIO),
                CreateNoteAsrListener(activity, view))
            return
        }
        // Only views other than llUseASR reach here, so this turns recording off before asr.stop
        // goes to the engine, if one exists.
        activity.delegate.setRecording(view.id == R.id.llUseASR)
        q_2.a?.send("asr.stop", null, null, 0, 0)
    }
}
