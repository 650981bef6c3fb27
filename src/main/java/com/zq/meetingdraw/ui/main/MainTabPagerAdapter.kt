/*
 * Serves a fixed list of fragments to the pager by index. Titles are null because the tab labels
 * come from custom tab views.
 */
package com.zq.meetingdraw.ui.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import app.ui.listener.ErrorMappingFragment

class MainTabPagerAdapter(
    fm: FragmentManager,
    val fragments: MutableList<ErrorMappingFragment<*>>
) : FragmentStatePagerAdapter(
    fm
) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? {
        return null
    }


    /**
     * POSITION_NONE makes the pager treat every page as removed when the data set changes, so the
     * pages are rebuilt.
     */
    override fun getItemPosition(`object`: Any): Int {
        // Sub Fragment should be reload when ViewPager change
        return PagerAdapter.POSITION_NONE
    }
}
