/*
 * Forwards each app bar offset to HomeDelegate, storing it before recomputing the toolbar fade
 * that reads it.
 */
package com.zq.meetingdraw.ui.home

import com.google.android.material.appbar.AppBarLayout

class AppBarOffsetListener(private val delegate: HomeDelegate) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        delegate.scrollOffset = verticalOffset
        delegate.updateToolbarAlpha()
    }
}
