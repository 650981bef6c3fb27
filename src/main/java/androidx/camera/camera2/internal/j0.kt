/*
 * Routes LiveData and activity-result callbacks, chosen by kind, to handlers on the target screen.
 * Activity results trigger a tablet connect or save when the launched screen returns OK, and
 * observed values drive reactions to boot, version, meeting, note, tablet-scan, sign-in and
 * password-reset results. kind and target are fixed at construction, and each branch casts target
 * to the one type it serves, so the pair must match. Unlisted kinds fall through to
 * TabletListActivity for activity results and to FindPasswordActivity for observed values.
 */
package androidx.camera.camera2.internal

import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.Observer
import com.zq.meetingdraw.R
import com.zq.meetingdraw.base.api.PageResponse
import com.zq.meetingdraw.base.framework.InfoResult
import com.zq.meetingdraw.base.framework.UserError
import com.zq.meetingdraw.ui.boot.BootActivity
import com.zq.meetingdraw.ui.draw.board.DrawBoardActivity
import com.zq.meetingdraw.ui.home.HomeFragment
import com.zq.meetingdraw.ui.main.MainTabActivity
import com.zq.meetingdraw.ui.meeting.MeetingDetailActivity
import com.zq.meetingdraw.ui.meeting.MeetingFragment
import com.zq.meetingdraw.ui.note.NoteDelegate
import com.zq.meetingdraw.ui.note.NoteFragment
import com.zq.meetingdraw.ui.tablet.TabletDetailActivity
import com.zq.meetingdraw.ui.tablet.TabletListActivity
import com.zq.meetingdraw.ui.user.AccountSignInActivity
import com.zq.meetingdraw.ui.user.BindPhoneActivity
import com.zq.meetingdraw.ui.user.FindPasswordActivity
import com.zq.meetingdraw.ui.user.FindPasswordDelegate
import com.zq.meetingdraw.vm.bean.User
import scan.TabletScanResult
import java.util.ArrayList
import java.util.Objects

/**
 * 按 kind 把各类回调分发给 target
 */
class j0(
    @JvmField val kind: Int,
    @JvmField val target: Any?
) : Observer<Any?>,
    ActivityResultCallback<Any?> {

    /**
     * Every branch needs value to be an ActivityResult and acts only on resultCode -1
     * (Activity.RESULT_OK); the address it uses must already be stored on the target, since the !!
     * throws on null.
     */
    override fun onActivityResult(value: Any?) {
        when (kind) {
            4 -> {
                val activity = target as DrawBoardActivity
                val result = value as ActivityResult
                if (result.resultCode == -1) {
                    activity.connectDevice(activity.deviceAddress!!)
                }
            }
            5 -> {
                val fragment = target as HomeFragment
                val result = value as ActivityResult
                if (result.resultCode == -1) {
                    fragment.connectTablet(fragment.tabletMac!!)
                }
            }
            else -> {
                // Catch-all for every kind other than 4 and 5.
                val activity = target as TabletListActivity
                val result = value as ActivityResult
                if (result.resultCode == -1) {
                    activity.saveTablet(activity.mac!!)
                }
            }
        }
    }

    override fun onChanged(value: Any?) {
        when (kind) {
            3 -> {
                val activity = target as BootActivity
                val result = value as InfoResult<*>
                // The boot screen finishes on either outcome: success opens the main tabs and
                // failure opens account sign-in.
                activity.delegate.hideLoading()
                if (result.isSuccess) {
                    activity.startActivity(Intent(activity, MainTabActivity::class.java))
                } else {
                    activity.startActivity(Intent(activity, AccountSignInActivity::class.java))
                }
                activity.finish()
            }
            6 -> {
                val activity = target as MainTabActivity
                // The result, which may be null, goes to the static checkAppVersion together with
                // the activity.
                MainTabActivity.checkAppVersion(value as InfoResult<*>?, activity)
            }
            7 -> {
                val activity = target as MeetingDetailActivity
                val result = value as InfoResult<*>

                // requested is cleared and a task is queued 5000 ms ahead before the result is
                // checked, so the delay is scheduled on both success and failure.
                activity.requested = false
                val handler = activity.handler
                handler.postDelayed(androidx.appcompat.widget.o1_2(8, activity), 5000L)

                if (result.isSuccess) {
                    val delegate = activity.delegate
                    val data = result.data as List<*>?
                    if (!data.isNullOrEmpty()) {
                        val newList = ArrayList(data.toList())
                        if (delegate.adapter.itemCount > 0) {
                            delegate.adapter.items.addAll(newList)
                        } else {
                            delegate.adapter.items = newList
                        }
                        delegate.adapter.notifyDataSetChanged()
                    }

                    // Only non-null, non-empty data posts DispatchRunnable(6, activity) to the
                    // handler right away; null or empty data posts nothing.
                    if (result.data != null) {
                        val details = result.data as Collection<*>
                        if (!details.isEmpty()) {
                            activity.active = true
                            activity.active = false
                            handler.post(DispatchRunnable(6, activity))
                        }
                    }
                } else {
                    activity.delegate.showToast(result.msg)
                }
            }
            8 -> {
                val fragment = target as MeetingFragment
                val result = value as InfoResult<*>

                // Loading is hidden first; success reloads through refreshList and failure only
                // shows a toast.
                fragment.delegate.hideLoading()
                if (result.isSuccess) {
                    fragment.refreshList()
                } else {
                    fragment.delegate.showToast(result.msg)
                }
            }
            9 -> {
                val fragment = target as NoteFragment
                val result = value as InfoResult<*>
                // bindPage receives the page data, which may be null. Afterwards the item count
                // decides which view shows, so exactly one of the empty view and the list is
                // visible; on failure onLoadFailed runs and visibility is left unchanged.
                if (result.isSuccess) {
                    (fragment.delegate as NoteDelegate).bindPage(result.data as PageResponse<*>?)
                    val delegate = fragment.delegate as NoteDelegate
                    val isEmpty = delegate.adapter.itemCount == 0
                    delegate.viewBinding.emptyView.visibility = if (isEmpty) View.VISIBLE else View.GONE
                    delegate.viewBinding.noteList.visibility = if (isEmpty) View.GONE else View.VISIBLE
                } else {
                    (fragment.delegate as NoteDelegate).onLoadFailed(result.msg)
                }
            }
            10 -> {
                val activity = target as TabletDetailActivity
                // Found starts connecting with the name and address while loading stays up; Failed
                // and NotFound hide loading and show a toast; null does nothing.
                val result = value as TabletScanResult?

                when (result) {
                    is TabletScanResult.Found -> {
                        activity.deviceService.connectTablet(result.name, result.address)
                    }
                    is TabletScanResult.Failed -> {
                        activity.delegate.hideLoading()
                        activity.delegate.showToast(result.message)
                    }
                    is TabletScanResult.NotFound -> {
                        activity.delegate.hideLoading()
                        activity.delegate.showToast(activity.getString(R.string.tablet_not_found))
                    }
                    else -> {}
                }
            }
            12 -> {
                val activity = target as AccountSignInActivity
                val result = value as InfoResult<*>

                // Loading is hidden first; success opens the main tabs and then finishes sign-in.
                activity.delegate.hideLoading()
                if (result.isSuccess) {
                    activity.startActivity(Intent(activity, MainTabActivity::class.java))
                } else {
                    // A failure with any code other than WeChatNotBoundToPhoneNumber shows a toast
                    // and returns before finish, so the sign-in screen stays open. For that code,
                    // data is cast to User, and its wxUnionId must be non-null before it is
                    // forwarded to BindPhoneActivity.
                    if (!Objects.equals(result.code, UserError.WeChatNotBoundToPhoneNumber.code)) {
                        activity.delegate.showToast(result.msg)
                        return
                    }
                    val wxUnionId = (result.data as User).wxUnionId!!
                    val intent = Intent(activity, BindPhoneActivity::class.java).apply {
                        putExtra("wxUnionId", wxUnionId)
                    }
                    activity.startActivity(intent)
                }
                // Reached after success or after phone binding is opened; both paths finish the
                // sign-in screen.
                activity.finish()
            }
            else -> {
                // Catch-all for any other kind. On success the data is stored in pendingRequests
                // under the key q_2.g gives for the phone input, and the countdown then starts.
                val activity = target as FindPasswordActivity
                val result = value as InfoResult<*>

                activity.delegate.hideLoading()
                if (result.isSuccess) {
                    activity.pendingRequests[q_2.g(activity.delegate.viewBinding.phoneLayout.phoneInput)] = result.data
                    (activity.delegate as FindPasswordDelegate).codeTimerLazy.value.start()
                } else {
                    activity.delegate.showToast(result.msg)
                }
            }
        }
    }
}
