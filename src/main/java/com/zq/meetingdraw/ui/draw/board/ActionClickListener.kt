/*
 * Routes a click to one of many screens by a numeric action id, casting the untyped target to the
 * type that action expects. Each branch reads state from the target's delegate or binding, then
 * calls the target's own methods, view-models or navigation helpers. The listener keeps no state
 * beyond the id and target. Because the pairing of id and target type is fixed at construction, a
 * mismatched pair fails at the cast only when the view is clicked. Any id other than 0 to 9,
 * negatives included, falls to the privacy-dialog branch.
 */
package com.zq.meetingdraw.ui.draw.board

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.camera.camera2.internal.q_2
import com.zq.meetingdraw.R
import com.zq.meetingdraw.service.MeetingPosterUtil
import com.zq.meetingdraw.ui.draw.ocr.OcrDialogFragment
import com.zq.meetingdraw.ui.meeting.CreateMeetingActivity
import com.zq.meetingdraw.ui.meeting.MeetingDetailActivity
import com.zq.meetingdraw.ui.meeting.ShareMeetingDialog
import com.zq.meetingdraw.ui.note.CreateNoteActivity
import com.zq.meetingdraw.ui.note.NoteDelegate
import com.zq.meetingdraw.ui.setting.WebViewActivity
import com.zq.meetingdraw.ui.setting.WebViewDelegate
import com.zq.meetingdraw.ui.user.AccountSignInDelegate
import com.zq.meetingdraw.ui.user.FindPasswordActivity
import com.zq.meetingdraw.ui.user.privacy.PrivacyDialog
import com.zq.meetingdraw.util.Constants
import com.zq.meetingdraw.vm.CommonVM

class ActionClickListener(
    val actionId: Int,
    val target: Any?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionId) {
            0 -> {
                val delegate = target as DrawBoardDelegate
                val binding = delegate.binding
                // An open property panel takes the first press: it is only hidden, and no stroke
                // is undone until a later press.
                if (binding.propertyLayout.visibility == View.VISIBLE) {
                    binding.propertyLayout.visibility = View.GONE
                } else {
                    val drawBoard = binding.drawBoard
                    // Undo rebuilds the whole cache instead of erasing one stroke. For example,
                    // with three strokes, the third moves to redoStack, the cache is filled with
                    // the background colour, the background bitmap is drawn again if one is set,
                    // and the first two paths are replayed in order.
                    if (drawBoard.undoStack.isNotEmpty()) {
                        // 从上一步撤回栈弹出上一笔绘制
                        val lastStroke = drawBoard.undoStack.removeAt(drawBoard.undoStack.size - 1)

                        // hasBackground ends false only when no strokes remain and
                        // backgroundBitmap is null, because the block below sets it back to true
                        // whenever a bitmap exists.
                        if (drawBoard.undoStack.isEmpty()) {
                            drawBoard.hasBackground = false
                        }

                        // 把上一笔绘制存入重做栈
                        drawBoard.redoStack.add(lastStroke)
                        // 用背景色清空缓存图层
                        drawBoard.cacheBitmap?.eraseColor(drawBoard.backgroundColor)
                        // 绘制图片
                        drawBoard.backgroundBitmap?.let {
                            drawBoard.hasBackground = true
                            // cacheCanvas is asserted non-null here and in the replay loop, so the
                            // board must have created its cache canvas before any undo.
                            drawBoard.drawBitmap(drawBoard.cacheCanvas!!, it)
                        }
                        // 将undoStack中所有的绘制缓存到cacheBitmap里
                        drawBoard.undoStack.forEach { item ->
                            drawBoard.cacheCanvas!!.drawPath(item.path, item.paint)
                        }

                        // 调用invalidate()重新绘制
                        drawBoard.invalidate()

                        // onChanged runs after the redraw is requested, and only when a stroke was
                        // actually undone.
                        drawBoard.onChanged?.invoke()
                    }
                }
            }
            1 -> {
                (target as OcrDialogFragment).dismiss()
            }
            2 -> {
                val activity = target as CreateMeetingActivity
                val binding = activity.delegate.binding
                val endTime =
                    q_2.g(binding.meetingName)
                // selectedDuration is asserted non-null, so a duration must be chosen before this
                // click; the loading indicator appears only after that read succeeds.
                val duration =
                    activity.delegate.selectedDuration!!.time
                activity.delegate.showLoading(null)
                activity.meetingVM.createMeeting(duration, endTime)
            }
            3 -> {
                MeetingDetailActivity.handleNewDrawClick(target as MeetingDetailActivity)
            }
            4 -> {
                val dialog = target as ShareMeetingDialog
                dialog.dismiss()
                // The dialog closes first. A poster is saved and the toast shown only when a
                // meeting code is present; otherwise the click just closes the dialog.
                dialog.mMeetingCode.value?.let {
                    MeetingPosterUtil.saveMeetingPoster(dialog.requireActivity(), it)
                    dialog.delegate.showToast(dialog.getString(R.string.meeting_share_album_success))
                }
            }
            5 -> {
                (target as CreateNoteActivity).submit()
            }
            6 -> {
                CreateNoteActivity.start((target as NoteDelegate).activity, null)
            }
            7 -> {
                val delegate = (target as WebViewDelegate)
                // Back moves through the web view's own history first and leaves the activity only
                // when there is no page to return to.
                if (delegate.viewBinding.webView.canGoBack()) {
                    delegate.viewBinding.webView.goBack()
                } else {
                    delegate.activity.onBackPressed()
                }
            }
            8 -> {
                val delegate = (target as AccountSignInDelegate)
                WebViewActivity.Navigator.start(
                    delegate.activity,
                    (v as TextView).text.toString(),
                    if(v.id == R.id.tvSignUpAgreement) Constants.registerUrl
                    else Constants.privacyUrl
                )
            }
            9 -> {
                val activity = target as FindPasswordActivity
                val binding = activity.delegate.binding
                val account = q_2.g(binding.stepOne.phone)
                // An empty phone value shows a tip and sends nothing. Otherwise loading is shown
                // before the code request, which passes 3 as its first argument.
                if (TextUtils.isEmpty(account)) {
                    activity.delegate.showToast(activity.getString(R.string.user_sign_in_account_phone_tip))
                } else {
                    activity.delegate.showLoading(null)
                    // The lazy view-model is resolved only on the first click that passes the
                    // empty check.
                    val commonVM = activity.commonVMLazy.value as CommonVM
                    commonVM.sendCode(3, account)
                }
            }
            else -> {
                val dialog = target as PrivacyDialog
                // Cancel is reported only if a callback is set; this branch does not dismiss the
                // dialog itself.
                dialog.callback?.onCancel(dialog)
            }
        }
    }
}
