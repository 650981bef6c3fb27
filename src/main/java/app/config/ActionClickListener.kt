/*
 * Turns one click into one of nine page actions, chosen by the integer type, and casts target to
 * the page or delegate class that action expects. Each branch reads what it needs from that target
 * (camera helper, view bindings, view models, stored path or id) and acts on it directly. A
 * listener is therefore only usable when its target is of the class its type expects; otherwise
 * the cast throws at click time. Types 0 to 8 have their own branches, and every other value falls
 * through to the web view back handling.
 */
package app.config

import android.text.TextUtils
import android.view.View

import androidx.camera.camera2.internal.q_2

import com.zq.meetingdraw.R
import com.zq.meetingdraw.ui.common.EditContentDelegate
import com.zq.meetingdraw.ui.common.EditContentDialog
import com.zq.meetingdraw.ui.draw.DrawDetailActivity
import com.zq.meetingdraw.ui.draw.board.DrawBoardDelegate
import com.zq.meetingdraw.ui.meeting.CreateSuccessActivity
import com.zq.meetingdraw.ui.meeting.CreateSuccessDelegate
import com.zq.meetingdraw.ui.meeting.MeetingDurationCallback
import com.zq.meetingdraw.ui.tablet.TabletDetailActivity
import com.zq.meetingdraw.ui.user.BindPhoneActivity
import com.zq.meetingdraw.ui.user.BindPhoneDelegate
import com.zq.meetingdraw.ui.user.SignUpDelegate
import com.zq.meetingdraw.ui.user.deactivate.AccountDeactivateDelegate
import com.zq.meetingdraw.vm.CommonVM
import com.zq.meetingdraw.vm.DrawVM

/**
 * Page动作的点击事件
 *
 */
class ActionClickListener (
    /** Listener类型*/
    @JvmField val type: Int,
    /** Listener持有的Page */
    @JvmField val target: Any?,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                ((target as SwitchHolder).let { holder ->
                    holder.cameraHelper?.let {
                        // 切换闪光灯开关：当前开启则关闭，否则开启
                        val camera = it.camera
                        // TorchState.ON in CameraX is 1, so a missing camera or any other state
                        // counts as off, and the click then asks for the torch to be turned on.
                        val isTorchOn = camera != null && camera.cameraInfo.torchState.value == 1
                        val enable = !isTorchOn
                        // The torch is only driven when the camera reports a flash unit, but the
                        // view's selected state below is still set, so the icon flips even where
                        // no torch changes.
                        if (camera != null && camera.cameraInfo.hasFlashUnit()) {
                            camera.cameraControl.enableTorch(enable)
                        }
                        holder.torchView?.isSelected = enable
                    }
                })
            }
            1 -> {
                (target as EditContentDelegate).owner.let {
                    (it as EditContentDialog?)?.dismiss()
                }
            }
            2 -> {
                (target as DrawDetailActivity).let {
                    // Loading is shown first, then the delete is started on the view model, keyed
                    // by the page's image path.
                    it.delegate.showLoading(null)
                    (it.drawVMLazy.value as DrawVM).deleteDraw(it.imagePath)
                }
            }
            3 -> {
                (target as DrawBoardDelegate).viewBinding.ivStrokeColor.let {
                    target.showStrokeColorPicker(it)
                }
            }
            4 -> {
                ((target as CreateSuccessDelegate).hostActivity() as CreateSuccessActivity).finish()
            }
            5 -> {
                (target as MeetingDurationCallback?)?.onClicked()
            }
            6 -> {
                (target as TabletDetailActivity).let {
                    it.delegate.showLoading(null)
                    it.tabletVM.deleteTablet(it.tablet.id)
                }
            }
            7 -> {
                (target as BindPhoneActivity).let {
                    // The entered phone is read from the bind-phone binding; an empty value only
                    // shows the phone tip toast and sends no request.
                    val phone = q_2.g((it.delegate as BindPhoneDelegate).bindingLazy.value.etPhone)
                    if (TextUtils.isEmpty(phone)) {
                        it.delegate.showToast(it.getString(R.string.user_sign_in_account_phone_tip))
                    } else {
                        // With a phone present, loading is shown and an SMS code is requested with
                        // 1, while the sign-up branch of PageActionClickListener passes 2 for the
                        // same call.
                        it.delegate.showLoading(null)
                        (it.commonVMLazy.value as CommonVM).sendSmsCode(1, phone)
                    }
                }
            }
            8 -> {
                (target as SignUpDelegate).binding.checkBox.let {
                    // Flips the checkbox, so a click here acts like a click on the box itself.
                    it.isChecked = !it.isChecked
                }
            }
            else -> {
                (target as AccountDeactivateDelegate).binding.webView.let {
                    // Back first walks the web view's own history, and only when it has none does
                    // the host activity handle back. For example, after two pages have loaded, the
                    // first press returns to the earlier page and a second press leaves the
                    // screen.
                    if (it.canGoBack()) {
                        it.goBack()
                    } else {
                        (target).hostActivity().onBackPressed()
                    }
                }
            }
        }
    }
}
