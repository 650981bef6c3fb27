/*
 * Delegate for the edit-content dialog layout. Its binding is injected lazily on first access.
 * Close and cancel go to ActionClickListener kind 1, while EditContentDialog wires the confirm
 * button separately.
 */
package com.zq.meetingdraw.ui.common

import android.os.Bundle
import app.config.ActionClickListener
import app.ui.binding.DialogInputBinding
import app.ui.listener.NoTitleListPage
import com.zq.meetingdraw.R

class EditContentDelegate : NoTitleListPage() {

    private val viewBinding: Lazy<DialogInputBinding> = lazy { viewInject<DialogInputBinding>() }

    override fun getLayoutId(): Int = R.layout.common_edit_content_dialog

    override fun bindClickListeners(savedInstanceState: Bundle?) {
        setClickListeners(ActionClickListener(1, this), R.id.btnClose, R.id.btnCancel)
    }

    fun getViewBinding() = viewBinding.value
}
