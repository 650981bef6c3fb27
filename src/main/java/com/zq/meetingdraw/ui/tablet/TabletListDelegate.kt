package com.zq.meetingdraw.ui.tablet

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.listener.TitleBarListPage
import com.zq.meetingdraw.R
import app.ui.binding.TabletListBinding
import app.ui.util.GridSpacingDecoration

class TabletListDelegate : TitleBarListPage() {

    override fun handleIntent(intent: Intent) {
        setupStyle()
        setTitle(R.string.tablet_list_title)
        rightView.visibility = View.VISIBLE
    }

    override fun getLayoutId(): Int = R.layout.tablet_list_activity

    // Reuses the cached binding, otherwise binds the first child of the root view and caches it
    val viewBinding by lazy {
        cachedBinding as TabletListBinding?
            ?: (TabletListBinding::class.java.getMethod("bind", View::class.java)
                .invoke(null, contentView.getChildAt(0)) as TabletListBinding)
                .also { cachedBinding = it }
    }
    /**
     * Building the adapter also sets the layout manager and spacing, so the list is configured on
     * first access from either the activity or the click listener.
     */
    val tabletAdapter by lazy {
        viewBinding.rvTablet.layoutManager = LinearLayoutManager(context)
        GridSpacingDecoration(
            0, resources.getDimensionPixelSize(R.dimen.dp_15), true
        ).attachTo(viewBinding.tabletList)
        val adapter = TabletAdapter(activity)
        viewBinding.tabletList.adapter = adapter
        adapter
    }

    /** The first page of tablets loads under the loading view; a loaded page replaces it. */
    fun setupPage() = showLoading()

    /** Saving a scanned tablet runs under the loading view, until the list reloads. */
    fun setSaving(message: String?) = showLoading(message)
}
