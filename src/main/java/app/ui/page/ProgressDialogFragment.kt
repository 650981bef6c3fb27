package app.ui.page

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle

import androidx.fragment.app.DialogFragment

/**
 * A spinner with a message, from the arguments "message" and "cancelable"; refresh() applies a
 * changed message / dismissible to the dialog on screen.
 */
class ProgressDialogFragment : DialogFragment() {

    var message: String? = null
    var dismissible = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        message = arguments?.getString("message")
        dismissible = arguments?.getBoolean("cancelable") ?: false
        // With no arguments the message is null and the dialog cannot be cancelled.
        isCancelable = dismissible
    }

    @Suppress("DEPRECATION")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        ProgressDialog(requireContext()).also { it.setMessage(message) }

    @Suppress("DEPRECATION")
    fun refresh() {
        // Before the dialog exists only cancelability changes here, and the message is applied
        // when onCreateDialog runs.
        isCancelable = dismissible
        (dialog as ProgressDialog?)?.setMessage(message)
    }
}
