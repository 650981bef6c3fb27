/*
 * Sets up the page for editing saved drawings. It wires the delete and select-all clicks, observes
 * the history and delete results, and then requests the history.
 */
package com.zq.meetingdraw.ui.draw

import androidx.camera.camera2.internal.g_2
import com.zq.meetingdraw.R
import com.zq.meetingdraw.vm.DrawVM
import app.ui.listener.BasePageActivity
import viewmodel.ViewModelLookup

/**
 * 历史手写板编辑页。
 */
class EditDrawHistoryActivity : BasePageActivity<EditDrawHistoryDelegate>() {

    val drawVM by lazy { ViewModelLookup.get(this, DrawVM::class.java) }

    override fun onPageCreated() {
        delegate.setOnClick({
            when (it.id) {
                R.id.btnDelete -> {
                    // The request deleting the selected drawings only goes out here; its result is
                    // handled by DeleteSuccessObserver.
                    ClickDispatcher(2, this).onClick(it)
                }
            }
        }, R.id.btnDelete)

        delegate.setOnClick(
            {
                // Selection is handled entirely in the delegate; the activity does not track which
                // items are selected.
                delegate.selectedAll()
            },
            R.id.vSelectAll
        )

        observeResult(drawVM.historyView, g_2(6, this))

        observeResult(drawVM.deleteResultView, DeleteSuccessObserver(this))

        // Loading the history starts only after both result observers are attached.
        drawVM.fetchHistory(this)
    }

    override fun delegateClass(): Class<EditDrawHistoryDelegate> =
        EditDrawHistoryDelegate::class.java
}
