/*
 * Permission callback for the share prompt. Once storage access is granted it opens the QR share
 * dialog for the meeting at the stored position, and a denial does nothing.
 */
package com.zq.meetingdraw.ui.meeting

import com.zq.meetingdraw.vm.bean.Meeting
import permission.PermissionCallback

class ShareDialogCallback(private val fragment: MeetingFragment, private val position: Int) :
    PermissionCallback {

    override fun onGranted() {
        //获取到存储权限时，显示二维码进行会议分享
        ShareMeetingDialog.Opener.show(
            fragment.childFragmentManager, (fragment.delegate.meetingListAdapter.getItem(position) as Meeting).code
        )
    }

    override fun onDenied() {
        //未获取到存储权限时不做处理
    }

}
