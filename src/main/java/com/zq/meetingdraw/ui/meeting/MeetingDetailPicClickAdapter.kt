/*
 * Opens the tapped message's full-size picture in a single photo view laid over the whole window.
 * The view comes from the activity's delegate and is removed and then re-added to the decor view,
 * so repeated taps leave one copy on screen.
 */
package com.zq.meetingdraw.ui.meeting

import android.view.View
import android.view.ViewGroup
import com.zq.meetingdraw.vm.bean.MeetingDetail
import loader.DefaultImageLoader
import library.common.framework.ui.adapter.recyclerview.OnItemClickAdapter

class MeetingDetailPicClickAdapter(private val activity: MeetingDetailActivity) : OnItemClickAdapter() {

    override fun onItemClick(position: Int, v: View) {
        //点击后显示大图，选中的图片根据点击位置而不一样
        activity.delegate.apply {
            //图片原图完整地址从对应位置的纪要详情获取
            val picUrl = (meetingDetailAdapter.getItem(position) as MeetingDetail).picUrl
            //无论点击多少次，只是添加一个photoView到Activity
            val decorView = (activity as MeetingDetailActivity).window.decorView as ViewGroup
            //先移除再添加，避免重复添加
            decorView.apply {
                // removeView does nothing when the view is not yet a child, so the first tap also
                // works.
                removeView(photoView.value)
                addView(photoView.value, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
            //然后显示相应的原图
            DefaultImageLoader().load(activity, photoView.value, picUrl)
        }
    }
}
