/*
 * Handles taps on a meeting row and picks the action by the clicked view's id. Enter opens the
 * detail screen with the meeting as an extra. Share shows the meeting's QR-code dialog, and below
 * Android 10 it first goes through a storage-permission prompt whose callback opens the dialog
 * once access is granted. Delete/exit asks the owner to confirm and lets others leave at once.
 */
package com.zq.meetingdraw.ui.meeting

import android.Manifest
import android.content.Intent
import android.os.Build
import android.view.View
import com.zq.meetingdraw.R
import com.zq.meetingdraw.base.dialog.ConfirmDialogFragment
import com.zq.meetingdraw.base.dialog.PermissionPromptDialog
import com.zq.meetingdraw.vm.bean.Meeting
import library.common.framework.ui.adapter.recyclerview.OnItemClickAdapter

class MeetingListClickAdapter(private val fragment: MeetingFragment) : OnItemClickAdapter() {

    override fun onItemClick(position: Int, v: View) {
        // The meeting is looked up by position in the delegate's list adapter. Any item that is
        // not a Meeting throws here.
        val meeting = fragment.delegate.meetingListAdapter.getItem(position) as Meeting
        //根据点击的View的id分别处理
        when (v.id) {
            //进入会议详情
            R.id.btnEnter -> {
                val context = fragment.requireContext()
                // The whole Meeting is passed under the key "meeting", so it must be storable as
                // an Intent extra.
                context.startActivity(
                    Intent(context, MeetingDetailActivity::class.java).putExtra("meeting", meeting)
                )
            }
            R.id.llShare -> {
                // Q is API 29, so devices at API 28 or lower take the permission path.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    //安卓9及以下需要先获取存储权限
                    PermissionPromptDialog.Launcher.request(
                        fragment.childFragmentManager,
                        fragment.getString(R.string.app_permission_storage),
                        fragment.getString(R.string.app_permission_storage_meeting_qrcode),
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        ShareDialogCallback(fragment, position))
                } else {
                    //安卓10及以上直接显示分享二维码
                    ShareMeetingDialog.Opener.show(
                        fragment.childFragmentManager, (fragment.delegate.meetingListAdapter.getItem(position) as Meeting).code
                    )
                }
            }
            //删除或退出
            R.id.llExist -> {
                // Only owners see the confirmation dialog, and the deletion itself is left to
                // MeetingDeleteDialogCallback.
                if(meeting.owner) {
                    ConfirmDialogFragment.show(fragment.requireActivity()).apply {
                        title = fragment.getString(R.string.app_tip)
                        message = fragment.getString(R.string.meeting_delete_tip_message)
                        listener = MeetingDeleteDialogCallback(fragment, meeting)
                    }
                } else {
                    // Leaving needs no confirmation. A loading indicator is shown and the exit
                    // request is made with the meeting code.
                    fragment.delegate.showLoading(null)//显示加载框
                    fragment.meetingVM.exitMeeting(meeting.code)
                }
            }
        }
    }
}
