/*
 * One click listener serves many screens. kind picks a branch, and target is cast to the type that
 * branch expects, so a mismatched pair throws ClassCastException on click. Branches read input
 * from the target's delegate or view binding, validate it, and then call a view model (usually
 * after showLoading), start an activity, or show a toast. Any kind not listed falls to the else
 * branch, which treats target as AccountDeactivateDialog.
 */
package com.zq.meetingdraw.ui.common

import android.content.Intent
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.camera.camera2.internal.q_2
import androidx.camera.camera2.internal.s_2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.zq.meetingdraw.R
import com.zq.meetingdraw.service.WeChatShareUtil
import com.zq.meetingdraw.ui.draw.ConnectTabletActivity
import com.zq.meetingdraw.ui.draw.DrawDetailActivity
import com.zq.meetingdraw.ui.home.HomeFragment
import com.zq.meetingdraw.ui.meeting.CreateMeetingActivity
import com.zq.meetingdraw.ui.meeting.MeetingDetailActivity
import com.zq.meetingdraw.ui.meeting.MeetingFragment
import com.zq.meetingdraw.ui.scan.QRCodeActivity
import com.zq.meetingdraw.ui.setting.WebViewActivity
import com.zq.meetingdraw.ui.tablet.TabletDetailActivity
import com.zq.meetingdraw.ui.user.AccountSignInActivity
import com.zq.meetingdraw.ui.user.BindPhoneActivity
import com.zq.meetingdraw.ui.user.BindPhoneDelegate
import com.zq.meetingdraw.ui.user.FindPasswordActivity
import com.zq.meetingdraw.ui.user.SignUpDelegate
import com.zq.meetingdraw.ui.user.deactivate.AccountDeactivateDialog
import com.zq.meetingdraw.util.Constants
import java.util.UUID

class DispatchClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            // Empty input leaves the dialog open and does not call confirmCallback.
            EditContentDialog.NO_CODE -> with(target as EditContentDialog) {
                val content = q_2.g(delegate.getViewBinding().contentInput)
                if(content.isNotEmpty()){
                    confirmCallback?.invoke(content)
                    dismiss()
                }

            }

            // wxApi may be null, so the installed check is nullable; null counts as not installed
            // and shows the toast.
            1 -> with(target as DrawDetailActivity) {
                val isAppInstalled = WeChatShareUtil.wxApi?.isWXAppInstalled
                if (isAppInstalled != null && isAppInstalled) {
                    val bitmap = BitmapFactory.decodeFile(imagePath)
                    WeChatShareUtil.shareBitmapToWeChat(bitmap)
                } else {
                    delegate.showToast(getString(R.string.app_wx_not_installed))
                }
            }

            // Acts as a toggle: when a device is connected it clears connectType, leaves record
            // mode and resets the path; otherwise it opens the tablet connection screen.
            2 -> with(target as HomeFragment) {
                if (deviceService.isConnected) {
                    connectType = null
                    deviceService.quitModeRecord()
                    drawPath.reset()
                    // Posted, so it runs on the main handler's thread after this click returns.
                    mainHandler.post(s_2(7, this))
                } else {
                    ConnectTabletActivity.start(requireContext())
                }
            }
            // Uses durations already loaded if present; otherwise it starts a fetch, and this
            // click itself does not open the picker.
            3 -> with(target as CreateMeetingActivity) {
                val durations = meetingVM.durationList.value
                val data = durations?.data
                if (data != null) {
                    showDurationPicker(data)
                }else{
                    delegate.showLoading(null)
                    meetingVM.getDurationList()
                }
            }
            4 -> with(target as MeetingDetailActivity){
                // Goes through the dispatcher so any registered back callbacks run first.
                onBackPressedDispatcher.onBackPressed()
            }

            5 -> with(target as MeetingFragment) {
                val context = requireContext()
                context.startActivity(Intent(context, CreateMeetingActivity::class.java))
            }

            // The launcher takes an array of MIME types; here only images are offered.
            6 -> with(target as QRCodeActivity) {
                resultLauncher.launch(arrayOf("image/*"))
            }

            7 -> with(target as TabletDetailActivity) {
                showEditNameDialog()
            }


            // A WeChat auth request with a new random state on each tap, which the response can be
            // matched against.
            8 -> with(target as AccountSignInActivity) {
                val isAppInstalled = WeChatShareUtil.wxApi?.isWXAppInstalled
                if (isAppInstalled != null && isAppInstalled) {
                    val req = SendAuth.Req()
                    req.scope = "snsapi_userinfo";
                    req.state = UUID.randomUUID().toString()
                    WeChatShareUtil.wxApi?.sendReq(req)
                } else {
                    delegate.showToast(getString(R.string.app_wx_not_installed))
                }
            }

            // Checks run in order: phone empty, code empty, then the code must equal the entry
            // stored for this phone in pendingRequests. A phone with no entry yields null, which
            // never equals the non-empty code, so it shows the code error.
            9 -> with(target as BindPhoneActivity) {
                val phone = q_2.g((delegate as BindPhoneDelegate).viewBindingLazy.value.phoneInput)
                val code = q_2.g((delegate as BindPhoneDelegate).viewBindingLazy.value.codeInput)

                if (TextUtils.isEmpty(phone)) {
                    delegate.showToast(getString(R.string.user_sign_in_account_phone_tip))
                } else if (TextUtils.isEmpty(code)) {
                    delegate.showToast(getString(R.string.user_sign_up_code_tip))
                } else if (code != pendingRequests[phone]) {
                    delegate.showToast(getString(R.string.user_phone_code_error))
                } else {
                    delegate.showLoading(null)
                    accountVM.bindMobile(wxUnionIdLazy.value, phone, code)
                }
            }

            // Only the passwords are validated here; phone and code are sent as entered.
            10 -> with(target as FindPasswordActivity) {
                val phone = q_2.g(delegate.getViewBinding().accountGroup.phoneInput)
                val code = q_2.g(delegate.getViewBinding().accountGroup.codeInput)
                val password = q_2.g(delegate.getViewBinding().passwordGroup.passwordInput)
                val confirmPassword = q_2.g(delegate.getViewBinding().passwordGroup.confirmInput)
                // Both fields need at least 6 characters and share one toast: "12345" fails, while
                // "123456" in both fields passes on to the match check.
                if (TextUtils.isEmpty(password) || password.length < 6 || TextUtils.isEmpty(confirmPassword) || confirmPassword.length < 6) {
                    delegate.showToast(getString(R.string.user_sign_in_account_password_empty_tip))
                } else if (password != confirmPassword) {
                    delegate.showToast(getString(R.string.user_password_not_the_same))
                } else {
                    delegate.showLoading(null)
                    accountVM.setPassword(phone, code, androidx.core.view.q_2.h(password))
                }

            }

            // Both agreement links use this branch: the view id selects the URL, and any id other
            // than tvSignUpAgreement gets the privacy URL. The clicked view must be a TextView,
            // because its text becomes the page title.
            11 -> with(target as SignUpDelegate) {
                val url = if (view.id == R.id.tvSignUpAgreement) Constants.registerUrl else Constants.privacyUrl
                WebViewActivity.Navigator.start(activity, (view as TextView).text.toString(), url)
            }

            // 注销账号
            else -> with(target as AccountDeactivateDialog) {
                // With a callback set, only onConfirm runs; dismiss is reached only when callback
                // is null.
                callback?.onConfirm(this) ?: dismiss()
            }
        }
    }
}
