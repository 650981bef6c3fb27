/*
 * A dialog showing a title and a text field prefilled with input; confirming passes the non-empty
 * text to confirmCallback and dismisses the dialog. Factory.newInstance stores the three strings
 * as arguments, shows the dialog immediately and returns it, so callers set confirmCallback on the
 * returned instance. onFragmentReady reads the arguments and fills the binding.
 */
package com.zq.meetingdraw.ui.common

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.ui.listener.SizedDialogFragment
import com.zq.meetingdraw.R

class EditContentDialog : SizedDialogFragment<EditContentDelegate>() {

    companion object {
        const val NO_CODE = 0

        /** Factory.newInstance, under the name the tablet and meeting pages call. */
        fun newInstance(activity: FragmentActivity, title: String?, input: String?, inputHint: String?) =
            Factory.newInstance(activity, title, input, inputHint)
    }

    var confirmCallback: ((String) -> Unit)? = null
    /**
     * title and inputHint are required, and a missing one throws when onFragmentReady reads it.
     * Because Factory accepts nulls, the error appears on display, not on creation. A null input
     * just leaves the field empty.
     */
    private val titleLazy = lazy { arguments?.getString("title") ?: throw IllegalArgumentException("title is null") }
    private val inputLazy = lazy { arguments?.getString("input") }
    private val inputHintLazy = lazy { arguments?.getString("inputHint") ?: throw IllegalArgumentException("inputHint is null") }


    override fun onFragmentReady() {
        super.onFragmentReady()

        widthRatio = 0.73f
        heightRatio = 0f

        // Touches outside do not dismiss, so the dialog closes only through its buttons.
        dialog?.setCanceledOnTouchOutside(false)

        val title = titleLazy.value
        val input = inputLazy.value
        val inputHint = inputHintLazy.value

        delegate.getViewBinding().titleView.text = title
        delegate.getViewBinding().contentInput.setText(input)
        delegate.getViewBinding().contentInput.hint = inputHint
        // Puts the cursor at the end of the prefilled text, e.g. "Room A" gives selection 6.
        delegate.getViewBinding().contentInput.setSelection(delegate.getViewBinding().contentInput.text.toString().length)

        // Wired here rather than in the delegate because DispatchClickListener needs the dialog
        // itself as its target to reach confirmCallback and dismiss.
        delegate.setClickListeners(DispatchClickListener(NO_CODE, this), R.id.btnConfirm)
    }

    override fun delegateClass(): Class<EditContentDelegate> = EditContentDelegate::class.java

    object Factory {

        @JvmStatic
        fun newInstance(activity: FragmentActivity, title: String?, input: String?, inputHint: String?): EditContentDialog {
            val dialog = EditContentDialog().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    putString("input", input)
                    putString("inputHint", inputHint)
                }
            }
            // Shown before returning, under the tag "EditNameDialog" whatever the title.
            dialog.show(activity.supportFragmentManager, "EditNameDialog")
            return dialog
        }
    }
}
