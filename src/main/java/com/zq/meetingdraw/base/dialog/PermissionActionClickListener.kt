/*
 * Handles a second numbering of click actions, using the same cast-by-actionId pattern as
 * ActionClickListener; here the ids mean different things. The camera scan branches check
 * permissions with EasyPermissions. If the permissions are held, they call onGranted at once.
 * Otherwise they show PermissionPromptDialog. That dialog's confirm button comes back here as id
 * 0, which hands the dialog's permissions and callback to a headless PermissionsFragment that asks
 * the system. Ids without a branch close or report on the account deactivation dialog.
 */
package com.zq.meetingdraw.base.dialog

import android.Manifest
import android.content.Context
import android.content.Intent
import android.view.View
import app.AppContextHolder
import com.zq.meetingdraw.R
import com.zq.meetingdraw.service.MeetingPosterUtil
import com.zq.meetingdraw.service.WeChatShareUtil
import com.zq.meetingdraw.ui.draw.EditDrawHistoryActivity
import com.zq.meetingdraw.ui.draw.board.DrawBoardDelegate
import com.zq.meetingdraw.ui.draw.board.pen.color.ColorPanelDelegate
import com.zq.meetingdraw.ui.home.HomeFragment
import com.zq.meetingdraw.ui.meeting.MeetingFragment
import com.zq.meetingdraw.ui.meeting.MeetingScanActions
import com.zq.meetingdraw.ui.meeting.ShareMeetingDialog
import com.zq.meetingdraw.ui.setting.AppUpgradeDialog
import com.zq.meetingdraw.ui.tablet.TabletListActivity
import com.zq.meetingdraw.ui.tablet.TabletScanActions
import com.zq.meetingdraw.ui.user.AccountSignInDelegate
import com.zq.meetingdraw.ui.user.UserFragment
import com.zq.meetingdraw.ui.user.deactivate.AccountDeactivateDialog
import permission.PermissionsFragment
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

// 按 actionId 分发不同界面的点击事件，target 为事件所属的界面对象
class PermissionActionClickListener(val actionId: Int, val target: Any) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (actionId) {
            1 -> {
                val delegate = target as DrawBoardDelegate
                // Selects the eraser tool just as if its icon had been chosen.
                val eraser = delegate.viewBinding.ivEraser
                delegate.selectTool(eraser)
            }
            2 -> {
                val delegate = target as ColorPanelDelegate
                // Reverses the picker view set by ActionClickListener id 1. The list tab is
                // highlighted and the picker is hidden. The picker container's custom height is
                // left as it is.
                delegate.binding.tabPicker.setBackgroundResource(0)
                delegate.binding.tabList.setBackgroundResource(R.drawable.rectangle_round_5_ffffff)

                delegate.binding.pickerContainer.visibility = View.GONE
                delegate.binding.colorList.visibility = View.VISIBLE
                delegate.binding.tvTitle.setText(R.string.draw_color_list)
            }
            6 -> {
                val dialog = target as AppUpgradeDialog
                // Closes the upgrade dialog without checking forceUpdate and without calling
                // onResult, unlike ActionClickListener id 4.
                dialog.dismiss()
            }
            8 -> {
                val delegate = target as AccountSignInDelegate
                // Flips the agreement checkbox, so tapping the attached view toggles consent.
                delegate.viewBinding.cbProtocol.isChecked = !delegate.viewBinding.cbProtocol.isChecked
            }
            4 -> {
                val fragment = target as MeetingFragment
                val fm = fragment.childFragmentManager
                val permissionDesc = fragment.getString(R.string.app_permission_camera)
                val permissionTips = fragment.getString(R.string.app_permission_camera_tablet)
                val permissions = arrayOf(
                    Manifest.permission.CAMERA,
                )
                // One MeetingScanActions serves both as the direct grant path and as the dialog's
                // callback.
                val scanActions = MeetingScanActions(fragment)
                // 运行时权限检测和请求
                if (EasyPermissions.hasPermissions(AppContextHolder.get().context, *permissions)) {
                    // 调用者已经拥有这些权限，则直接进入调用阶段
                    scanActions.onGranted()
                } else {
                    // 向用户请求授权
                    PermissionPromptDialog().apply {
                        // These fields are set before show. onFragmentReady dismisses the dialog
                        // if the callback is not initialized.
                        this.permissionDesc = permissionDesc
                        this.permissionTips = permissionTips
                        this.permissions = permissions
                        this.callback = scanActions
                        // Same flow as PermissionPromptDialog.Launcher.request, except the dialog
                        // is hosted in the fragment's child FragmentManager.
                        show(fm, "PermissionPromptDialog")
                    }
                }
            }
            7 -> {
                val activity = target as TabletListActivity
                // Uses the activity's supportFragmentManager, so the prompt belongs to the
                // activity.
                PermissionPromptDialog.Launcher.request(
                    activity.supportFragmentManager,
                    activity.getString(R.string.app_permission_camera),
                    activity.getString(R.string.app_permission_camera_tablet),
                    arrayOf(Manifest.permission.CAMERA),
                    TabletScanActions(activity)
                )
            }
            9 -> {
                UserFragment.modifyName(target as UserFragment)
            }
            5 -> {
                val dialog = target as ShareMeetingDialog
                // The dialog closes first in every case. A null wxApi counts as WeChat not
                // installed and leads to a toast. A null meeting code shares nothing and shows no
                // message.
                dialog.dismiss()
                val wxApi = WeChatShareUtil.wxApi
                if (wxApi?.isWXAppInstalled == true) {
                    dialog.meetingCode.value?.let { meetingCode ->
                        val posterBm = MeetingPosterUtil.createMeetingPoster(dialog.requireActivity(), meetingCode)
                        WeChatShareUtil.shareBitmapToWeChat(posterBm)
                    }
                } else {
                    dialog.delegate.showToast(dialog.getString(R.string.app_wx_not_installed))
                }
            }
            3 -> {
                val fragment = target as HomeFragment
                val context: Context = fragment.requireActivity()
                context.startActivity(Intent(context, EditDrawHistoryActivity::class.java))
            }
            0 -> {
                val dialog = target as PermissionPromptDialog
                // The activity's FragmentManager is used, so the PermissionsFragment stays
                // attached after this dialog is dismissed below and can receive the permission
                // result.
                val fm = dialog.requireActivity().supportFragmentManager
                // 复用已添加的权限请求 Fragment，没有时新建并立即添加
                val permissionsFragment = fm
                    .findFragmentByTag("PermissionsFragment") as PermissionsFragment? ?:
                PermissionsFragment().apply {
                    fm.beginTransaction().let {
                        it.add(this, "PermissionsFragment")
                        it.commitAllowingStateLoss()
                    }
                    // Running the pending add at once attaches the fragment now. Without it,
                    // requireActivity below would throw because the fragment is not yet attached.
                    fm.executePendingTransactions()
                }
                val desc = dialog.permissionDesc
                val permissions = dialog.permissions
                val callback = dialog.callback
                // The dialog's permissions and callback are copied over, so the system's answer
                // reaches the same callback the dialog was given.
                permissionsFragment.apply {
                    this.desc = desc
                    this.permissions = permissions
                    this.callback = callback
                    isOnePermission = true
                }
                // The permissions are checked again because they may have been granted while the
                // prompt was showing. In that case there is no system request.
                if (EasyPermissions.hasPermissions(
                        permissionsFragment.requireActivity(),
                        *permissions,
                    )
                ) {
                    callback.onGranted()
                } else {
                    EasyPermissions.requestPermissions(
                        PermissionRequest.Builder(permissionsFragment, 1, *permissions).build()
                    )
                }
                // The prompt is dismissed in both paths, after the grant or the request has been
                // started.
                dialog.dismiss()
            }
            else -> {
                // Same fallback as in ActionClickListener, but a set callback gets onClose instead
                // of onCancel.
                val dialog = target as AccountDeactivateDialog
                val callback = dialog.callback
                if (callback != null) {
                    callback.onClose(dialog)
                } else {
                    dialog.dismiss()
                }
            }
        }
    }

}
