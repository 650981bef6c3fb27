package com.zq.meetingdraw.ui.note

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback

/**
 * Holds the back-press callback of the note editor while it intercepts back (CreateNoteActivity
 * registers it when the page opens and unregisters it when the page is left).
 */
object BackHandler {
    private var callback: OnBackPressedCallback? = null

    fun register(activity: ComponentActivity, callback: OnBackPressedCallback) {
        this.callback = callback
        // Tied to the activity's lifecycle, so the dispatcher also drops it when the activity is
        // destroyed.
        activity.onBackPressedDispatcher.addCallback(activity, callback)
    }

    fun unregister() {
        // Calling this twice, or before register, does nothing.
        callback?.remove()
        callback = null
    }
}
