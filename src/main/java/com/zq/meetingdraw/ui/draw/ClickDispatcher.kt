/*
 * Routes clicks from many screens through one listener: the constructor's kind picks a branch, and
 * obj is cast to the type that branch needs, so pairing a kind with the wrong object throws
 * ClassCastException on click. Some branches act directly (clipboard, sharing, navigation), and
 * others show a loading state and hand work to a view model. The form branches 8, 10 and 11 check
 * fields in a fixed order, toast the first failure and return early on success, so no toast
 * appears.
 */
package com.zq.meetingdraw.ui.draw

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.camera.camera2.internal.q_2
import com.zq.meetingdraw.R
import com.zq.meetingdraw.service.MeetingPosterUtil as ShareUtils
import com.zq.meetingdraw.ui.draw.board.DrawBoardActivity
import com.zq.meetingdraw.ui.draw.board.DrawBoardDelegate
import com.zq.meetingdraw.ui.draw.ocr.OcrResultActivity
import com.zq.meetingdraw.ui.meeting.CreateSuccessActivity
import com.zq.meetingdraw.ui.note.CreateNoteActivity
import com.zq.meetingdraw.ui.note.NoteDelegate
import com.zq.meetingdraw.ui.tablet.TabletDetailActivity
import com.zq.meetingdraw.ui.user.AccountSignInActivity
import com.zq.meetingdraw.ui.user.AccountSignInDelegate
import com.zq.meetingdraw.ui.user.FindPasswordActivity
import com.zq.meetingdraw.ui.user.SignUpActivity
import com.zq.meetingdraw.ui.user.privacy.PrivacyDialog
import java.util.Objects
import kotlin.collections.toList

class ClickDispatcher(private val kind: Int, private val obj : Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(kind){
            0 -> {
                val activity = obj as ConnectTabletActivity
                activity.stopCountDown()
                activity.deviceService.disConnectTablet()
                activity.navigateToDrawBoard()
            }
            1 -> {
                val activity = obj as DrawDetailActivity
                // When a tablet is connected, the board opens straight away with tablet input.
                // Otherwise the same image path goes through ConnectTabletActivity. Either way
                // this detail screen finishes.
                if (activity.deviceService.value.isConnected()){
                    val path = activity.getImagePath()
                    val intent = Intent(activity, DrawBoardActivity::class.java)
                    intent.putExtra("useTablet", true)
                    // imagePath is only put when non-null, so the board gets no extra at all
                    // rather than a null one.
                    path?.let {
                        intent.putExtra("imagePath", path)
                    }
                    intent.putExtra("fromMeeting", false)
                    activity.startActivity(intent)
                }else{
                    ConnectTabletActivity.launch(activity,null,activity.getImagePath())
                }
                activity.finish()
            }
            2 -> {
                val activity = obj as EditDrawHistoryActivity
                // selectedItems is a LinkedHashSet, so toList passes the drawings in selection
                // order. DeleteSuccessObserver hides this loading and drops the same set from the
                // list.
                activity.delegate.showLoading(null)
                activity.drawVM.deleteDraw(activity.delegate.adapter.selectedItems.toList())
            }

            3 -> {
                val delegate = obj as DrawBoardDelegate
                val imageView = delegate.viewBinding.ivStrokeWidth
                delegate.showStrokeWidth(imageView)
            }

            4 -> {
                val activity = obj as OcrResultActivity
                val clipData = ClipData.newPlainText("识别内容",
                    activity.delegate.binding.resultText.text.toString())
                (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(clipData)
                activity.delegate.showToast(activity.getString(R.string.draw_ocr_result_copy_to_clipboard_success))
            }

            5 -> {
                val activity = obj as CreateSuccessActivity
                // Only the meeting's code is passed to shareToAlbum, and the toast follows in the
                // same click.
                ShareUtils.shareToAlbum(activity, activity.meeting.value.code)
                activity.delegate.showToast(activity.getString(R.string.meeting_share_album_success))
            }
            6 -> {
                val delegate = obj as NoteDelegate
                CreateNoteActivity.Launcher.start(delegate.context,null)
            }
            7 -> {
                val activity = obj as TabletDetailActivity
                activity.connectTablet()
            }
            8 -> {
                val activity = obj as AccountSignInActivity
                val phone = q_2.g(activity.delegate.viewBinding.etPhone)
                val password = q_2.g(activity.delegate.viewBinding.etPassword)
                val hasChecked = activity.delegate.viewBinding.checkAgreement.isChecked
                // 0 is only a starting value: every failing branch assigns a real string id before
                // the toast, and the success branch returns first.
                var errorMessage = 0
                when{
                    // Checks stop at the first failure. For example, an empty phone with a
                    // 3-character password shows only the phone tip, and a filled phone with a
                    // 5-character password gives the password tip.
                    TextUtils.isEmpty(phone) -> {
                        errorMessage =  R.string.user_sign_in_account_phone_tip
                    }
                    TextUtils.isEmpty(password) || password.length < 6 -> {
                        errorMessage = R.string.user_sign_in_account_password_empty_tip
                    }
                    !hasChecked -> {
                        errorMessage = R.string.user_agreement_not_checked_tip
                    }
                    else -> {
                        activity.delegate.showLoading(null)
                        // The password goes through q_2.h before signInByAccount, and return skips
                        // the error toast below.
                        activity.accountVM.signInByAccount(phone,androidx.core.view.q_2.h(password))
                        return
                    }
                }
                activity.delegate.showToast(activity.getString(errorMessage))
            }

            9 -> {
                val delegate = obj as AccountSignInDelegate
                delegate.context.startActivity(Intent(delegate.context, SignUpActivity::class.java))
            }

            10 -> {
                val activity = obj as FindPasswordActivity
                val phone = q_2.g(activity.delegate.viewBinding.verifyLayout.etPhone)
                val sms = q_2.g(activity.delegate.viewBinding.verifyLayout.etCode)
                var message = 0
                    when {
                        TextUtils.isEmpty(phone) ->{
                            message = R.string.user_sign_in_account_phone_tip
                        }
                        TextUtils.isEmpty(sms) -> {
                            message = R.string.user_sign_up_code_tip
                        }
                        // Objects.equals lets a phone with no pending entry compare null against
                        // the typed code. That counts as a mismatch, because sms is non-empty by
                        // this point.
                        !(Objects.equals(sms, activity.pendingRequests[phone])) -> {

                            message = R.string.user_phone_code_error
                        }
                        else -> {
                            activity.delegate.setTitle(R.string.user_find_password_reset)
                            // Reading the lazy value creates the timer if it was never used.
                            // Cancelling and nulling its animator stops any running animation
                            // before the verify form is swapped for the reset form.
                            val codeTimer = activity.delegate.codeTimerLazy.value
                            codeTimer.animator?.cancel()
                            codeTimer.animator = null
                            activity.delegate.viewBinding.verifyLayout.container.visibility = View.GONE
                            activity.delegate.viewBinding.resetLayout.container.visibility = View.VISIBLE
                            return
                        }
                    }
                activity.delegate.showToast(activity.getString(message))
            }

            11 -> {
                val activity = obj as SignUpActivity
                val phone = q_2.g(activity.delegate.viewBinding.etPhone)
                val sms = q_2.g(activity.delegate.viewBinding.etCode)
                val password = q_2.g(activity.delegate.viewBinding.etPassword)
                val hasChecked = activity.delegate.viewBinding.checkAgreement.isChecked
                var message = 0
                when{
                    // Unlike sign-in, the code is checked before the password. A wrong code yields
                    // the code error whatever the password is, while a right code with a
                    // 5-character password yields the password tip.
                    TextUtils.isEmpty(phone) -> message = R.string.user_sign_in_account_phone_tip
                    TextUtils.isEmpty(sms) -> message = R.string.user_sign_up_code_tip
                    !(Objects.equals(sms, activity.pendingRequests[phone])) -> message = R.string.user_phone_code_error
                    TextUtils.isEmpty(password) || password.length < 6 -> message = R.string.user_sign_in_account_password_empty_tip
                    !hasChecked -> message = R.string.user_agreement_not_checked_tip
                    else -> {
                        activity.delegate.showLoading(null)
                        activity.accountVM.signUp(phone,sms,androidx.core.view.q_2.h(password))
                        return
                    }
                }
                activity.delegate.showToast(activity.getString(message))
            }

            else -> {
                // Every kind not matched above, including negatives and values past 11, lands here
                // and must come with a PrivacyDialog. A null listener makes the click do nothing.
                val dialog = obj as PrivacyDialog
                dialog.listener?.onConfirm(dialog)
            }

        }
    }
}
