/*
 * Turns one click into one of twelve page actions, chosen by the integer type, and casts target to
 * the page or delegate class that action expects. Branches either navigate (finish, start a detail
 * or find-password page), start background work (OCR, SMS code) behind a loading state, or toggle
 * views and selection held by the target. As in ActionClickListener, the type and the target's
 * class must match, or the cast throws on click. Types 0 to 10 have their own branches, and any
 * other value opens the deactivation confirm dialog.
 */
package app.ui.listener

import android.Manifest
import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.camera.camera2.internal.q_2

import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.model.OcrRequestParams
import com.zq.meetingdraw.R
import com.zq.meetingdraw.base.dialog.PermissionPromptDialog
import com.zq.meetingdraw.service.OcrResultListener
import com.zq.meetingdraw.service.ServiceHolder
import com.zq.meetingdraw.ui.draw.ConnectTabletActivity
import com.zq.meetingdraw.ui.draw.ConnectTabletScanAction
import com.zq.meetingdraw.ui.draw.DrawDetailActivity
import com.zq.meetingdraw.ui.draw.DrawDetailOcrCallback
import com.zq.meetingdraw.ui.draw.EditDrawHistoryActivity
import com.zq.meetingdraw.ui.draw.EditDrawHistoryDelegate
import com.zq.meetingdraw.ui.draw.board.DrawBoardDelegate
import com.zq.meetingdraw.ui.meeting.CreateSuccessActivity
import com.zq.meetingdraw.ui.meeting.MeetingDetailActivity
import com.zq.meetingdraw.ui.note.CreateNoteDelegate
import com.zq.meetingdraw.ui.scan.QRCodeActivity
import com.zq.meetingdraw.ui.tablet.TabletDetailActivity
import com.zq.meetingdraw.ui.tablet.TabletDetailDelegate
import com.zq.meetingdraw.ui.user.AccountSignInDelegate
import com.zq.meetingdraw.ui.user.FindPasswordActivity
import com.zq.meetingdraw.ui.user.SignUpActivity
import com.zq.meetingdraw.ui.user.deactivate.AccountDeactivateActivity
import com.zq.meetingdraw.ui.user.deactivate.AccountDeactivateDialog
import com.zq.meetingdraw.ui.user.deactivate.DeactivateDialogListener
import com.zq.meetingdraw.util.ImageFileSaver
import com.zq.meetingdraw.vm.CommonVM
import com.zq.meetingdraw.vm.bean.Meeting

import app.ui.util.AppLog as Logger

import java.io.File

/**
 * Page动作的点击事件
 *
 */
class PageActionClickListener (
    /** Listener类型*/
    @JvmField val type: Int,
    /** Listener持有的Page */
    @JvmField val target: Any?,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            // Closes the activity that hosts the title-bar list page.
            0 -> {
                (target as TitleBarListPage).let {
                    it.hostActivity().finish()
                }
            }
            1 -> {
                (target as ConnectTabletActivity).let {
                    Logger.log("")
                    // The request names the camera permission with two prompt strings and hands
                    // the activity to ConnectTabletScanAction as the action tied to it.
                    PermissionPromptDialog.Launcher.request(it.supportFragmentManager,
                        it.getString(R.string.app_permission_camera),
                        it.getString(R.string.app_permission_camera_tablet),
                        arrayOf(Manifest.permission.CAMERA),
                        ConnectTabletScanAction(it)
                    )
                }
            }
            2 -> {
                (target as DrawDetailActivity).let {
                    it.delegate.showLoading(null)
                    val imagePath = it.imagePath
                    val ocrCallback = DrawDetailOcrCallback(it)
                    // ocrReady is nullable. Both null and false skip the service and pass an empty
                    // string to the same callback, so the detail page gets its result through one
                    // path whether or not recognition ran.
                    val isReady = ServiceHolder.ocrReady
                    if (isReady == null || !isReady) {
                        ocrCallback.onResult("")
                    } else {
                        val params = OcrRequestParams().apply {
                            // The OCR request reads the same file path that the detail page holds
                            // for this drawing.
                            setImageFile(File(imagePath))
                        }
                        // 调用手写文字识别服务
                        OCR.getInstance(it.applicationContext).recoginzeWrittenText(
                            params,
                            OcrResultListener(ocrCallback)
                        )
                    }
                }
            }
            3 -> {
                (target as EditDrawHistoryActivity).let {
                    val adapter = (it.delegate as EditDrawHistoryDelegate).adapter
                    val selected = adapter.selectedItems
                    // Acts as a select-all toggle. For example, with 5 rows and all 5 selected,
                    // the selection is cleared; with 3 of 5 selected, every row in dataSource is
                    // added.
                    if (selected.size == adapter.itemCount) {
                        selected.clear()
                    } else {
                        selected.addAll(adapter.dataSource)
                    }
                    // A full refresh is used because any number of rows may change state;
                    // refreshSelection then updates the delegate's own selection display.
                    adapter.notifyDataSetChanged()
                    (it.delegate as EditDrawHistoryDelegate).refreshSelection()
                }
            }
            4 -> {
                (target as DrawBoardDelegate).viewBinding.overlayView.let {
                    // Hides the board's overlay; nothing in this branch shows it again.
                    it.visibility = View.GONE
                }
            }
            5 -> {
                (target as CreateSuccessActivity).let {
                    // The cast is to a non-null Meeting, so this branch expects the meeting value
                    // to be loaded before the button is clicked.
                    val meeting = it.meeting.value as Meeting
                    val intent = Intent(it, MeetingDetailActivity::class.java)
                        .putExtra("meeting", meeting)
                    it.startActivity(intent)
                    // The success page finishes after starting the detail page, so back from the
                    // detail page does not return to it.
                    it.finish()
                }
            }
            6 -> {
                (target as CreateNoteDelegate).let {
                    // Any state other than VISIBLE counts as hidden, so a click after INVISIBLE
                    // also shows the panel.
                    val show = it.viewBinding.fontSizeView.visibility != View.VISIBLE
                    val gone = View.GONE
                    val visible = View.VISIBLE

                    // The button background follows the new panel state, using the active drawable
                    // while the panel is shown.
                    it.viewBinding.btnFontSize.setBackgroundResource(
                        if (show) R.drawable.note_font_size_active
                        else R.drawable.note_font_size_inactive
                    )
                    it.viewBinding.fontSizeView.visibility = if (show) visible else gone
                }
            }
            7 -> {
                (target as QRCodeActivity).finish()
            }
            8 -> {
                (target as TabletDetailActivity).let {
                    val bitmap = (it.delegate as TabletDetailDelegate).bitmap
                    // With no bitmap yet, nothing is saved and no toast appears.
                    if (bitmap != null) {
                        // The album file is named after the tablet, e.g. a tablet named Room A is
                        // saved as Room A.png.
                        ImageFileSaver.saveToAlbum(bitmap, it, it.tablet.name + ".png")
                        it.delegate.showToast(it.getString(R.string.meeting_share_album_success))
                    }
                }
            }
            9 -> {
                (target as AccountSignInDelegate).let {
                    val context = it.hostActivity()
                    // The host activity serves as the context for starting the find-password page.
                    context.startActivity(Intent(context, FindPasswordActivity::class.java))
                }
            }
            10 -> {
                (target as SignUpActivity).let {
                    // Same flow as the bind-phone branch of ActionClickListener, but sendSmsCode
                    // gets 2 instead of 1.
                    val phone = q_2.g(it.delegate.binding.etPhone)
                    if (TextUtils.isEmpty(phone)) {
                        it.delegate.showToast(it.getString(R.string.user_sign_in_account_phone_tip))
                    } else {
                        it.delegate.showLoading(null)
                        (it.commonVMLazy.value as CommonVM).sendSmsCode(2, phone)
                    }
                }
            }
            else -> {
                (target as AccountDeactivateActivity).let {
                    val confirmDialog = AccountDeactivateDialog()
                    confirmDialog.show(it.supportFragmentManager, "DeactivateConfirmDialog")
                    // The callback is assigned right after show(), which only commits a fragment
                    // transaction, so it is in place before the dialog can take user input.
                    confirmDialog.callback = DeactivateDialogListener(it)
                }
            }
        }
    }
}
