/*
 * Switches a tab's custom view between its selected look, with only the selected icon visible, and
 * its normal look, with the plain icon and text visible. Tabs without a custom view are skipped,
 * and reselecting a tab changes nothing.
 */
package com.zq.meetingdraw.ui.main

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.zq.meetingdraw.R

class TabSelectionListener:TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        val currentTab = tab.customView
        if (currentTab != null) {
            // Views are looked up by id on every call, so each custom view must contain ivTab,
            // tvTab and ivSelected.
            currentTab.findViewById<ImageView>(R.id.ivTab).visibility = View.GONE
            currentTab.findViewById<TextView>(R.id.tvTab).visibility = View.GONE
            currentTab.findViewById<ImageView>(R.id.ivSelected).visibility =
                View.VISIBLE
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        val currentTab = tab.customView
        if (currentTab != null) {
            currentTab.findViewById<ImageView>(R.id.ivTab).visibility = View.VISIBLE
            currentTab.findViewById<TextView>(R.id.tvTab).visibility = View.VISIBLE
            currentTab.findViewById<ImageView>(R.id.ivSelected).visibility =
                View.GONE
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
