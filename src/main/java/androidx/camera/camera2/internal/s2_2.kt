/*
 * Serves as a LiveData observer and an activity-result callback. onActivityResult ignores kind: it
 * decodes the picked image Uri into a Bitmap and hands it to the DrawBoardActivity's delegate to
 * insert. onChanged branches on kind. 4 forwards a device state to DeviceService. 6 applies a
 * meeting page result and switches between empty and content views. 7 finishes sign-up. Any other
 * kind shows the loaded user profile. Each branch casts target and o to fixed types, so a kind
 * paired with other types throws ClassCastException.
 */
package androidx.camera.camera2.internal

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.Observer
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.pritarel.vsonblelib.drawlib.bean.LiveDataWithState
import com.zq.meetingdraw.R
import com.zq.meetingdraw.base.api.PageResponse
import com.zq.meetingdraw.base.framework.InfoResult
import com.zq.meetingdraw.service.DeviceService
import com.zq.meetingdraw.ui.draw.board.DrawBoardActivity
import com.zq.meetingdraw.ui.draw.board.DrawBoardDelegate
import com.zq.meetingdraw.ui.meeting.MeetingDelegate
import com.zq.meetingdraw.ui.meeting.MeetingFragment
import com.zq.meetingdraw.ui.user.SignUpActivity
import com.zq.meetingdraw.ui.user.UserDelegate
import com.zq.meetingdraw.ui.user.UserFragment
import com.zq.meetingdraw.vm.bean.User
import app.ui.util.AppLog
import logtree.LogTree

class s2_2(
    val kind: Int,
    val target: Any,
) : Observer<Any?>, ActivityResultCallback<Any?> {

    override fun onActivityResult(o: Any?) {
        val activity = target as DrawBoardActivity
        // A null Uri means nothing was picked; only a log entry is written.
        val uri = o as Uri?
        if (uri != null) {
            try {
                // A missing or unreadable image ends in the catch and is logged; nothing is
                // inserted. The stream is closed either way.
                val bitmap: Bitmap = activity.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
                val p1: DrawBoardDelegate = activity.delegate
                p1.insertImage(bitmap)
            } catch (e: Exception) {
                AppLog.error(e)
            }
        } else {
            LogTree.root.log(4, null, "\u672a\u9009\u62e9\u56fe\u7247", arrayOf<Any?>())
        }
    }

    override fun onChanged(o: Any?) {
        when (kind) {
            4 -> {
                // The emitted value must be a LiveDataWithState.State; it is passed on together
                // with the service.
                DeviceService.onStateChanged(target as DeviceService, o as LiveDataWithState.State)
            }
            6 -> {
                val fragment = target as MeetingFragment
                val result = o as InfoResult<*>
                if (result.isSuccess()) {
                    (fragment.delegate as MeetingDelegate).onPageLoaded(result.data as PageResponse<*>)
                    val delegate = fragment.delegate as MeetingDelegate
                    // z means the list is empty after this page. For example, a first page with 0
                    // items shows emptyImage and emptyText and hides contentLayout.
                    val z = delegate.adapter.itemCount == 0
                    delegate.viewBinding.emptyImage.visibility = if (z) View.VISIBLE else View.GONE
                    delegate.viewBinding.emptyText.visibility = if (z) View.VISIBLE else View.GONE
                    delegate.viewBinding.contentLayout.visibility = if (!z) View.VISIBLE else View.GONE
                    val childAt = delegate.viewBinding.appBarLayout.getChildAt(0)
                    val layoutParams = childAt.layoutParams as AppBarLayout.LayoutParams
                    // Collapse the header on scroll only when there is content
                    if (!z) {
                        // 3 combines AppBarLayout's SCROLL (1) and EXIT_UNTIL_COLLAPSED (2) flags.
                        // The params are set back on the child so the change is applied.
                        layoutParams.scrollFlags = 3
                        childAt.layoutParams = layoutParams
                    } else {
                        layoutParams.scrollFlags = 0
                    }
                    val refreshLayout: SmartRefreshLayout = delegate.viewBinding.smartRefreshLayout
                    // Load-more follows !z, so it is off when the list is empty.
                    refreshLayout.setEnableLoadMore(!z)
                } else {
                    (fragment.delegate as MeetingDelegate).onPageFailed(result.msg)
                }
            }
            7 -> {
                val activity = target as SignUpActivity
                val result = o as InfoResult<*>
                activity.delegate.hideLoading()
                if (result.isSuccess()) {
                    activity.delegate.showToast(activity.getString(R.string.user_sign_up_success))
                    // The screen closes only on success, so after a failure toast the user stays
                    // on the form to retry.
                    activity.finish()
                } else {
                    activity.delegate.showToast(result.msg)
                }
            }
            else -> {
                val fragment = target as UserFragment
                val result = o as InfoResult<*>
                (fragment.delegate as UserDelegate).hideLoading()
                val success = result.isSuccess()
                val delegate = fragment.delegate as UserDelegate
                if (success) {
                    // Success data must be a User; any other type throws ClassCastException here.
                    delegate.showUser(result.data as User)
                } else {
                    delegate.showToast(result.msg)
                }
            }
        }
    }
}
