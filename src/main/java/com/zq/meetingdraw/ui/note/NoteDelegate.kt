/*
 * Builds the note list page: a title bar with an add button on the right, a create button, and a
 * RecyclerView whose layout and adapter are set up on the first read of adapter.
 */
package com.zq.meetingdraw.ui.note

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.listener.TitleBarListPage
import app.ui.util.GridSpacingDecoration
import com.zq.meetingdraw.R
import library.common.framework.ui.adapter.recyclerview.SwipeItemLayout
import app.ui.binding.NoteListBinding

class NoteDelegate : TitleBarListPage() {
    override fun getLayoutId() = R.layout.note_fragment

    override fun initViews() {
        setupStyle()
        setTitle(R.string.main_tab_note)
        // INVISIBLE rather than GONE, so the left slot still takes up its space.
        leftView.visibility = View.INVISIBLE
        rightView.visibility = View.VISIBLE
        rightView.setBackgroundResource(R.drawable.note_add)
        setClickListeners(
            com.zq.meetingdraw.ui.draw.board.ActionClickListener(6, this),
            R.id.v_right
        )
        setClickListeners(
            com.zq.meetingdraw.ui.draw.ClickDispatcher(6, this),
            R.id.btnCreate
        )
        bottomLine.visibility = View.VISIBLE
    }

    private val viewBindingLazy by lazy {
        // Returns the binding cached in extra, or else binds the content's first child by
        // reflection and caches it.
        extra as NoteListBinding? ?: ((NoteListBinding::class.java.getMethod(
            "bind",
            View::class.java
        ).invoke(
            null, content.getChildAt(0)
        )
                ?: throw NullPointerException("null cannot be cast to non-null type com.zq.meetingdraw.databinding.NoteFragmentBinding"))
                as NoteListBinding).apply {
            this@NoteDelegate.extra = this
        }
    }
    val viewBinding
        get() = viewBindingLazy

    private val adapterLazy by lazy {
        // Configured once, on the first adapter access, with a vertical list, a dp_20 spacing
        // decoration and a touch listener for swipe items.
        viewBinding.rvNote.apply {
            layoutManager = LinearLayoutManager(activity)
            GridSpacingDecoration(0, this@NoteDelegate.resources.getDimensionPixelSize(R.dimen.dp_20), false).attachTo(viewBinding.rvNote)
            addOnItemTouchListener(SwipeItemLayout.OnSwipeItemTouchListener())
        }

        // The adapter is attached here, so reading adapter is enough to show the list.
        NoteListAdapter(getActivity()).also {
            viewBinding.rvNote.adapter = it
        }
    }
    val adapter get() = adapterLazy
}
