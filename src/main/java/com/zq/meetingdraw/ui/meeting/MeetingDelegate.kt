/*
 * Sets up the view for the meeting list page. The binding is resolved lazily, and the first use of
 * the adapter also sets up the RecyclerView with a vertical linear layout, row spacing and the
 * adapter. initViews sets the title and hides the left view. The alias properties near the end
 * return these same lazy objects.
 */
package com.zq.meetingdraw.ui.meeting

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.listener.TitleBarListPage
import com.zq.meetingdraw.R
import app.ui.binding.MeetingListBinding
import app.ui.util.GridSpacingDecoration

class MeetingDelegate : TitleBarListPage() {

    // 优先复用已缓存的绑定，否则通过反射调用 bind
    val binding: MeetingListBinding by lazy {
        var viewBinding = cachedBinding as MeetingListBinding?
        if (viewBinding == null) {
            viewBinding = MeetingListBinding::class.java
                .getMethod("bind", View::class.java)
                .invoke(null, contentView.getChildAt(0)) as MeetingListBinding
            cachedBinding = viewBinding
        }
        viewBinding
    }

    /**
     * All RecyclerView setup happens on first access, so the layout manager, decoration and
     * adapter are attached once no matter which alias is used first.
     */
    val meetingAdapter: MeetingListAdapter by lazy {
        binding.rvMeeting.layoutManager = LinearLayoutManager(context)
        val space = resources.getDimensionPixelSize(R.dimen.dp_20)
        // GridSpacingDecoration(0, space, false) puts dp_20 between rows with no horizontal spacing.
        GridSpacingDecoration(0, space, false).attachTo(binding.rvMeeting)
        val adapter = MeetingListAdapter(context)
        binding.rvMeeting.adapter = adapter
        adapter
    }

    override fun getLayoutId() = R.layout.meeting_fragment

    override fun initViews() {
        setupStyle()
        setTitle(R.string.main_tab_meeting)
        // INVISIBLE hides the left view but keeps its space in the title bar layout.
        leftView.visibility = View.INVISIBLE
    }

    /* the other names the fragment, its helpers and its observers use */
    val viewBinding: MeetingListBinding get() = binding
    /**
     * Both adapter aliases return the one lazily built adapter.
     */
    val meetingListAdapter: MeetingListAdapter get() = meetingAdapter
    val adapter: MeetingListAdapter get() = meetingAdapter
}
