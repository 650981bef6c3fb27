/*
 * Binds each meeting into a list row that shows its name and one action: delete for the owner,
 * exit for anyone else. Each bind registers the enter, share and delete/exit ids in clickIds, so
 * one shared click handler can tell them apart by view id.
 */
package com.zq.meetingdraw.ui.meeting

import android.app.Activity
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.MeetingListItemBinding
import com.zq.meetingdraw.R
import com.zq.meetingdraw.vm.bean.Meeting
import library.common.framework.ui.adapter.recyclerview.BaseBindingAdapter
import library.common.framework.ui.adapter.recyclerview.BindingViewHolder

class MeetingListAdapter(activity: Activity) : BaseBindingAdapter<Any?>(activity, null, R.layout.meeting_list_item) {

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        //取出对应的会议数据，绑定它到ViewBinding上显示到界面
        holder.apply {
            // The cast assumes every list item is a Meeting.
            val meeting = getItem(position) as Meeting
            (binding as MeetingListItemBinding).apply {
                tvName.text = meeting.name
                // Both branches set the icon and the text, so a recycled row never keeps the other
                // role's action.
                if (meeting.owner) {
                    ivExist.setImageResource(R.drawable.meeting_delete)
                    tvExist.setText(R.string.meeting_delete)
                } else {
                    ivExist.setImageResource(R.drawable.meeting_exist)
                    tvExist.setText(R.string.meeting_exist)
                }
            }
            //记录要监听点击的View的id，在Fragment里面会对这些id进行监听
            clickIds.apply {
                add(R.id.btnEnter)
                add(R.id.llShare)
                add(R.id.llExist)
            }
        }
    }

    override fun getBindingClass(): Class<*> = MeetingListItemBinding::class.java

    /** For a delegate's context, which is its activity. */
    constructor(context: Context) : this(context as Activity)
}
