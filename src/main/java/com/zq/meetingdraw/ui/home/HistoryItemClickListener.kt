/*
 * Opens DrawDetailActivity for a tapped history entry, passing that entry's file path as the
 * imagePath extra. A missing item or file path throws at the !! and the screen is not started.
 */
package com.zq.meetingdraw.ui.home

import android.content.Intent
import com.zq.meetingdraw.ui.draw.DrawDetailActivity
import library.common.framework.ui.adapter.recyclerview.ItemClickListener
import app.device.DrawHistory

class HistoryItemClickListener(val fragment: HomeFragment) : ItemClickListener() {
    override fun onItemClick(position: Int) {
        // 历史点击跳转，携带图片参数
        val item = fragment.delegate.drawAdapterLazy.value.getItem(position) as DrawHistory?
        val context = fragment.requireActivity()
        val intent = Intent(context, DrawDetailActivity::class.java).putExtra("imagePath", item!!.filePath!!)
        context.startActivity(intent)
    }

}
