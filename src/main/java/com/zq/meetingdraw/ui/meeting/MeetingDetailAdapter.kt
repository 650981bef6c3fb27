/*
 * Binds each meeting-detail item into a chat-style row. The sender decides whether the left or
 * right half is shown, and the avatar, name, send time and preview image are then filled into
 * whichever half is visible. The preview's height follows the picture's aspect ratio against a
 * fixed base width. The preview view's id is put into clickIds so that a separate item-click
 * handler can open the full picture.
 */
package com.zq.meetingdraw.ui.meeting

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ChatMessageBinding
import com.zq.meetingdraw.AppDroid
import com.zq.meetingdraw.R
import com.zq.meetingdraw.vm.bean.MeetingDetail
import datetime.toDisplayTime
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import loader.DefaultImageLoader
import library.common.framework.ui.adapter.recyclerview.BaseBindingAdapter
import library.common.framework.ui.adapter.recyclerview.BindingViewHolder
import app.ui.util.AppLog

class MeetingDetailAdapter(activity: Activity) : BaseBindingAdapter<Any?>(activity, null, R.layout.meeting_detail_item) {

    /**
     * One formatter is shared by every instance of the adapter. It parses year-month-day
     * hour:minute:second text in the device locale.
     */
    companion object {
        //解析发送时间的格式
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    }

    //图片显示的基准宽度，固定
    private val thumbWidth = context.resources.getDimensionPixelSize(R.dimen.dp_120)

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        //取出对应的纪要详情数据，绑定它到ViewBinding上显示到界面
        holder.apply {
            // The cast assumes every item is a MeetingDetail, and any other type throws
            // ClassCastException.
            val meetingDetail = getItem(position) as MeetingDetail
            (binding as ChatMessageBinding).apply {
                // The right-hand half is used only when the message's userId equals the logged-in
                // user's id.
                val isRight = meetingDetail.userId == AppDroid.instance.user?.userId
                val chatLeft = clChatLeft
                val chatRight = clChatRight
                //是否本人的消息
                var avatar: ImageView
                var userName: TextView
                var sendTime: TextView
                var previewImg: ImageView
                // Both halves get their visibility set on every bind because rows are recycled, so
                // a row must not keep the previous item's layout.
                if (isRight) {
                    chatLeft.visibility = View.GONE
                    chatRight.visibility = View.VISIBLE

                    avatar = ivRightUserAvatar
                    userName = tvRightUserName
                    sendTime = tvRightSendTime
                    previewImg = ivRightPic
                } else {
                    chatLeft.visibility = View.VISIBLE
                    chatRight.visibility = View.GONE

                    avatar = ivLeftUserAvatar
                    userName = tvLeftUserName
                    sendTime = tvLeftSendTime
                    previewImg = ivLeftPic
                }
                //显示头像
                DefaultImageLoader().load(context, avatar, meetingDetail.userAvatar)
                //显示名称
                userName.text = if (isRight) {
                    context.getString(R.string.meeting_detail_myself)
                } else {
                    meetingDetail.userName
                }
                //显示时间
                try {
                    // If sendTime cannot be parsed, the ParseException is caught and logged, and
                    // the time text is not set on this bind.
                    sendTime.text = context.getString(
                        R.string.meeting_detail_time,
                        dateFormat.parse(meetingDetail.sendTime)!!.toDisplayTime()
                    )
                }catch (e: ParseException){
                    //容错处理
                    AppLog.debug("时间格式错误：" + meetingDetail.sendTime, e)
                }
                //根据图片的高度和宽度进行等比显示
                var imgHeight = thumbWidth
                // Example: with thumbWidth at 360 px and a 800×600 picture, the height is 360 *
                // 0.75 = 270. A zero or negative dimension keeps the square 360 height.
                if (meetingDetail.picWidth > 0 && meetingDetail.picHeight > 0) {
                    imgHeight =
                        (thumbWidth * (meetingDetail.picHeight * 1f / meetingDetail.picWidth)).toInt()
                }
                //设置适配高度
                previewImg.apply {
                    // The view's current params are reused and set again so the new height takes
                    // effect. The width stays as the layout defines it.
                    val layoutParams: ViewGroup.LayoutParams = layoutParams
                    layoutParams.height = imgHeight
                    setLayoutParams(layoutParams)
                }
                DefaultImageLoader().load(context, previewImg, meetingDetail.picUrlSmall)
                //记录要监听点击的View的id，在Activity里面会对这些id进行监听
                clickIds.apply {
                    // Only the visible half's preview id is added, and the left and right halves
                    // use different view ids.
                    add(previewImg.id)
                }
            }
        }
    }
    override fun getBindingClass(): Class<*> = ChatMessageBinding::class.java

    /** For a delegate's context, which is its activity. */
    constructor(context: Context) : this(context as Activity)
}
