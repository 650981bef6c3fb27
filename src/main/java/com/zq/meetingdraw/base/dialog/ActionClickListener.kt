/*
 * Turns clicks from several unrelated screens into the right action through one
 * View.OnClickListener. The actionId given at construction picks a branch in onClick, and that
 * branch casts target to the one type it expects, so a mismatched id and target only fails, with a
 * ClassCastException, when the view is tapped. The ids here have their own meanings, separate from
 * those in PermissionActionClickListener. Any id without its own branch falls to the account
 * deactivation dialog.
 */
package com.zq.meetingdraw.base.dialog

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.zq.meetingdraw.AppDroid
import com.zq.meetingdraw.R
import com.zq.meetingdraw.service.OneKeyLoginManager
import com.zq.meetingdraw.ui.draw.board.pen.color.ColorPanelDelegate
import com.zq.meetingdraw.ui.home.HomeFragment
import com.zq.meetingdraw.ui.home.HomeSyncDialogListener
import com.zq.meetingdraw.ui.note.CreateNoteActivity
import com.zq.meetingdraw.ui.note.NoteFragment
import com.zq.meetingdraw.ui.setting.AppUpgradeDialog
import com.zq.meetingdraw.ui.tablet.TabletDetailActivity
import com.zq.meetingdraw.ui.user.AccountSignInActivity
import com.zq.meetingdraw.ui.user.FindPasswordDelegate
import com.zq.meetingdraw.ui.user.UserFragment
import com.zq.meetingdraw.ui.user.deactivate.AccountDeactivateDialog
import com.zq.meetingdraw.util.LocalStorage

// 按 actionId 分发不同界面的点击事件，target 为事件所属的界面对象
class ActionClickListener(val actionId: Int, val target: Any) : View.OnClickListener {

    /**
     * The clicked view v is never read; only actionId and target decide what happens.
     */
    override fun onClick(v: View?) {
        when (actionId) {
            0 -> {
                // This is the cancel button of PermissionPromptDialog. The callback hears onDenied
                // before the dialog is dismissed, so it still runs while the dialog is attached.
                val dialog = target as PermissionPromptDialog
                dialog.callback.onDenied()
                dialog.dismiss()
            }
            2 -> {
                val fragment = target as HomeFragment
                // The title, message and listener are assigned on the instance that show returns,
                // after show has been called.
                ConfirmDialogFragment.show(fragment.requireActivity()).apply {
                    title = fragment.getString(R.string.app_tip)
                    message = fragment.getString(R.string.home_draw_sync_tips)
                    listener = HomeSyncDialogListener(fragment)
                }
            }
            1 -> {
                val delegate = target as ColorPanelDelegate
                // Picker tab highlighted, list tab background cleared (0 removes it). Branch 2 of
                // PermissionActionClickListener undoes all of this.
                delegate.binding.tabPicker.setBackgroundResource(R.drawable.rectangle_round_5_ffffff)
                delegate.binding.tabList.setBackgroundResource(0)

                val pickerContainer = delegate.binding.pickerContainer
                val params: ViewGroup.LayoutParams = pickerContainer.layoutParams
                // The list's measured height is read before the list is hidden at the next steps,
                // so the picker takes the list's space plus dp_10. For example, a 300px list with
                // dp_10 resolving to 30px gives a 330px container.
                params.height = delegate.binding.colorList.measuredHeight +
                    pickerContainer.resources.getDimensionPixelSize(R.dimen.dp_10)
                pickerContainer.layoutParams = params
                delegate.binding.pickerContainer.visibility = View.VISIBLE

                delegate.binding.colorList.visibility = View.GONE
                delegate.binding.tvTitle.setText(R.string.draw_color_picker)
            }
            3 -> {
                val fragment = target as NoteFragment
                CreateNoteActivity.start(fragment.requireActivity(), null)
            }
            4 -> {
                val dialog = target as AppUpgradeDialog
                // A forced update keeps the dialog open, but onResult is invoked either way.
                if (!dialog.forceUpdate.value) {
                    dialog.dismiss()
                }
                dialog.onResult?.invoke()
            }
            7 -> {
                val delegate = target as FindPasswordDelegate
                delegate.back()
            }
            8 -> {
                val fragment = target as UserFragment

                val droid = AppDroid.getAppDroid()
                // The stored token and the in-memory user are both cleared before sign-in opens.
                // Finishing the activity stops back navigation from returning to the signed-out
                // screen.
                LocalStorage.storage().putString("key_token", null)
                droid.user = null

                val context: Context = fragment.requireActivity()
                context.startActivity(Intent(context, AccountSignInActivity::class.java))
                fragment.requireActivity().finish()
            }
            5 -> {
                val activity = target as TabletDetailActivity
                // Toggles isTop: 1 becomes 0, and any other value becomes 1. The icon changes at
                // once, before the server call, and modifyTop sends the new value.
                activity.tablet.isTop = (if (activity.tablet.isTop == 1) 0 else 1)
                activity.viewDelegate.viewBinding.ivTop.setImageResource(
                    if (activity.tablet.isTop == 1) R.drawable.table_detail_top_yes else R.drawable.table_detail_top_no
                )
                activity.viewDelegate.showLoading(null)
                activity.tabletVM.modifyTop(activity.tablet.isTop, activity.tablet.id)
            }
            6 -> {
                val activity = target as AccountSignInActivity
                // Message suppression is turned off before the token request, and the result goes
                // to the activity's tokenListener.
                activity.suppressMessages = false
                activity.viewDelegate.showLoading(null)
                OneKeyLoginManager.requestLoginToken(activity, activity.tokenListener)
            }
            else -> {
                // Reached by every id not listed above, including negative ones. A set callback
                // decides through onCancel; without one, the dialog just closes.
                val dialog = target as AccountDeactivateDialog
                val callback = dialog.callback
                if (callback != null) {
                    callback.onCancel(dialog)
                } else {
                    dialog.dismiss()
                }
            }
        }
    }

}
