/*
 * Builds the main screen's four pages and their tab bar. A pager adapter is filled with the home,
 * meeting, note and user fragments, the TabLayout is tied to the pager, and each tab gets a custom
 * view with an icon, a text and a selected icon. TabSelectionListener then swaps those views when
 * the selection changes. The binding is read lazily from the content view's first child and
 * cached.
 */
package com.zq.meetingdraw.ui.main

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.listener.ErrorMappingFragment
import app.ui.listener.NoTitleListPage
import app.ui.binding.TabsBinding
import com.zq.meetingdraw.R
import com.zq.meetingdraw.ui.home.HomeFragment
import com.zq.meetingdraw.ui.meeting.MeetingFragment
import com.zq.meetingdraw.ui.note.NoteFragment
import com.zq.meetingdraw.ui.user.UserFragment

class MainTabDelegate : NoTitleListPage() {
    /**
     * The content view must already hold the inflated layout when getBinding is first called.
     */
    private val viewBindingLazy: Lazy<TabsBinding> = lazy {
        // 优先使用已缓存的绑定对象
        var binding = cachedBinding as TabsBinding?
        if (binding == null) {
            binding = TabsBinding.bind(contentView.getChildAt(0))
            cachedBinding = binding
        }
        binding
    }
    fun getBinding() = viewBindingLazy.value

    override fun initView(intent: Intent) {
        // 创建所有Fragment
        val fragments: MutableList<ErrorMappingFragment<*>> =
            mutableListOf(HomeFragment(), MeetingFragment(), NoteFragment(), UserFragment())
        val adapter =
            MainTabPagerAdapter(
                fm = getActivity<MainTabActivity>().supportFragmentManager,
                fragments = fragments
            )
        getBinding().pager.adapter = adapter
        // With a limit of one less than the page count, three here, every page stays alive while
        // another is shown.
        getBinding().pager.offscreenPageLimit = fragments.size - 1
        // Custom views are attached after this call, because it creates one tab per pager page and
        // getTabAt needs those tabs.
        getBinding().tabLayout.setupWithViewPager(getBinding().pager)
        val listener: TabSelectionListener = TabSelectionListener()
        getBinding().tabLayout.addOnTabSelectedListener(listener)
        val tabTxtArr =
            arrayOf<Int>(R.string.main_tab_home, R.string.main_tab_meeting, R.string.main_tab_note, R.string.main_tab_user)
        val tabIconArr =
            arrayOf<Int>(R.drawable.main_tab_home, R.drawable.main_tab_meeting, R.drawable.main_tab_note, R.drawable.main_tab_user)
        val tabSelectedIconArr =
            arrayOf<Int>(
                R.drawable.main_tab_home_selected,
                R.drawable.main_tab_meeting_selected,
                R.drawable.main_tab_note_selected,
                R.drawable.main_tab_user_selected
            )
        // The three resource arrays are matched to the fragments by index. A new page needs an
        // entry in each array, or the loop goes out of range.
        for (i in fragments.indices) {
            val tabLayoutTabView = LayoutInflater.from(getActivity()).inflate(R.layout.main_tab_layout_tab, null)
            val ivTab = tabLayoutTabView.findViewById<ImageView>(R.id.ivTab)
            ivTab.setImageResource(tabIconArr[i])
            // Tab 0 starts selected, so it gets the selected layout up front: plain icon and text
            // hidden, selected icon shown.
            ivTab.visibility = if (i == 0) View.GONE else View.VISIBLE
            val tvTab = tabLayoutTabView.findViewById<TextView>(R.id.tvTab)
            tvTab.setText(tabTxtArr[i])
            tvTab.visibility = if (i == 0) View.GONE else View.VISIBLE
            val ivSelected = tabLayoutTabView.findViewById<ImageView>(R.id.ivSelected)
            ivSelected.setImageResource(tabSelectedIconArr[i])
            ivSelected.visibility = if (i == 0) View.VISIBLE else View.GONE
            val currentTab = getBinding().tabLayout.getTabAt(i)
            if (currentTab != null) {
                currentTab.customView = tabLayoutTabView
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.main_tab_activity
}
