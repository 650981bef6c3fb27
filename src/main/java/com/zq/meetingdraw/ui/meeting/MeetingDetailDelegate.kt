/*
 * Holds the views of the meeting detail page: the binding, the list with its adapter, and a
 * full-screen photo viewer. The binding is created reflectively from the inflated layout on first
 * use and then cached on the page. The adapter is built lazily, and that first access also sets up
 * the RecyclerView.
 */
package com.zq.meetingdraw.ui.meeting

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.listener.TitleBarListPage
import com.zq.meetingdraw.R
import app.ui.binding.MeetingDetailBinding
import com.github.chrisbanes.photoview.PhotoView
import app.ui.util.GridSpacingDecoration

class MeetingDetailDelegate : TitleBarListPage() {

    // Binds the inflated layout once and caches it on the page
    val viewBinding: MeetingDetailBinding by lazy {
        var cached = cachedBinding as MeetingDetailBinding?
        if (cached == null) {
            // Calling the generated static bind(View) requires contentView's first child to be the
            // root of meeting_detail_activity.
            cached = MeetingDetailBinding::class.java.getMethod("bind", View::class.java)
                .invoke(null, contentView.getChildAt(0)) as MeetingDetailBinding
            bindingCache = cached
        }
        cached
    }
    override fun handleIntent(intent: Intent) {
        setupStyle()
        bottomLine.visibility = View.VISIBLE
        // Load-more is off, so the list only refreshes by pull, which feeds
        // MeetingDetailActivity.loadMeetingDetails.
        viewBinding.smartRefreshLayout.setEnableLoadMore(false)
    }

    /**
     * The first access also sets a linear layout manager and a dp_20 spacing decoration before
     * attaching the adapter, so reading it configures the list as a side effect.
     */
    val meetingDetailAdapter by lazy {
        viewBinding.rvDetail.layoutManager = LinearLayoutManager(context)
        val dimen = resources.getDimensionPixelSize(R.dimen.dp_20)
        GridSpacingDecoration(0, dimen, true).attachTo(viewBinding.rvDetail)
        val adapter = MeetingDetailAdapter(context)
        viewBinding.rvDetail.adapter = adapter
        adapter
    }

    override fun getLayoutId(): Int = R.layout.meeting_detail_activity

    /**
     * This holds the Lazy object itself rather than a PhotoView, so callers must use .value to
     * create or reach the view.
     */
    val photoView = lazy {
        PhotoView(context).also {
            it.setBackgroundColor(ContextCompat.getColor(context, R.color.c_000000))
            // A tap closes the photo by removing it from the window
            it.setOnPhotoTapListener { _, _, _ ->
                ((context as MeetingDetailActivity).window.decorView as ViewGroup).removeView(it)
            }
        }
    }

    /* the other names the activity and its callbacks use */
    val adapter: MeetingDetailAdapter get() = meetingDetailAdapter
    fun unsafeLazyGetViewBinding(): MeetingDetailBinding = viewBinding
}
