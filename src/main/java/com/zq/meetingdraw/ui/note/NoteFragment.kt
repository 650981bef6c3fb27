/*
 * Loads notes page by page through NoteVM and deletes a note when its list item is clicked,
 * observing the list, change and delete results.
 */
package com.zq.meetingdraw.ui.note

import androidx.camera.camera2.internal.j0
import androidx.camera.camera2.internal.s0_2
import app.ui.callback.ResultDispatcher
import app.ui.listener.ErrorMappingFragment
import com.zq.meetingdraw.R
import com.zq.meetingdraw.vm.NoteVM
import viewmodel.ViewModelLookup

class NoteFragment : ErrorMappingFragment<NoteDelegate>() {

    private val noteVMLazy by lazy { ViewModelLookup.createFragmentViewModel(this, NoteVM::class.java) }
    val noteVM: NoteVM get() = noteVMLazy

    private val pageWrapperLazy by lazy {
        delegate.run {
            // Lazy so it is built after the delegate's views exist; each page request passes its
            // index and size to getNoteList.
            createPageWrapper(adapter, viewBinding.smartRefreshLayout) { pageIndex, pageSize ->
                noteVM.getNoteList(pageIndex, pageSize)
            }
        }
    }

    override fun delegateClass(): Class<NoteDelegate> = NoteDelegate::class.java

    /** The list's page loader (ResultDispatcher kind 8 reloads it). */
    val loader get() = pageWrapperLazy

    override fun setupViews() {
        super.setupViews()
        onV(noteVM.noteList, j0(9, this))
        onV(NoteVM.noteListChanged, ResultDispatcher(8, this))
        onV(noteVM.deleteResult, s0_2(11, this))
        // Loading shows before the first refresh, which asks for the initial page.
        delegate.showLoading()
        pageWrapperLazy.refresh(true)

        // A click deletes the note at once, showing progress first.
        delegate.adapter.onItemClick = { item, _, _ ->
            delegate.showProgress(null)
            noteVM.deleteNote(item.id)
        }
        delegate.setClickListeners(
            com.zq.meetingdraw.base.dialog.ActionClickListener(3, this),
            R.id.ivBanner
        )
    }
}
