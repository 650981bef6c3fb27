/*
 * Opens the detail screen for a tapped row by reading the Tablet at that position from the list
 * activity's adapter and passing it as the "tablet" extra.
 */
package com.zq.meetingdraw.ui.tablet

import android.content.Intent
import com.zq.meetingdraw.vm.bean.Tablet
import library.common.framework.ui.adapter.recyclerview.ItemClickListener

class TabletItemClickListener(private val activity: TabletListActivity) : ItemClickListener() {

    override fun onItemClick(position: Int) {
        val tablet = activity.viewDelegate.tabletAdapter.getItem(position) as Tablet
        activity.startActivity(Intent(activity, TabletDetailActivity::class.java).putExtra("tablet", tablet))
    }

}
