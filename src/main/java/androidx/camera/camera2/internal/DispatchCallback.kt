/*
 * Routes LiveData updates and activity results to several screens, choosing the handler by the
 * integer op and casting target to the type that op expects. onChanged handles ops 7, 8, 11, 12
 * and 13, and sends every other op to account deactivation. onActivityResult handles ops 9 and 10,
 * and sends every other op to the tablet list screen. If op and target don't match, the cast
 * throws a ClassCastException. Op 11 may post a DispatchRunnable with op 6 to scroll the meeting
 * detail list.
 */
package androidx.camera.camera2.internal

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.Observer
import com.zq.meetingdraw.R
import com.zq.meetingdraw.base.api.PageResponse
import com.zq.meetingdraw.base.framework.InfoResult
import com.zq.meetingdraw.service.TabletListChangedEvent
import com.zq.meetingdraw.ui.draw.board.DrawBoardActivity
import com.zq.meetingdraw.ui.home.HomeFragment
import com.zq.meetingdraw.ui.meeting.MeetingDetailActivity
import com.zq.meetingdraw.ui.meeting.MeetingFragment
import com.zq.meetingdraw.ui.tablet.TabletDetailActivity
import com.zq.meetingdraw.ui.tablet.TabletListActivity
import com.zq.meetingdraw.ui.user.AccountSignInActivity
import com.zq.meetingdraw.ui.user.deactivate.AccountDeactivateActivity
import com.zq.meetingdraw.util.LocalStorage
import com.pritarel.vsonblelib.drawlib.BleDrawViewModel
import functions.SuspendBlock

/**
 * One instance serves as both an Observer and an ActivityResultCallback, and op alone decides
 * which concrete type target must have.
 */
class DispatchCallback(val op: Int, val target: Any) :
    Observer<Any?>,
    ActivityResultCallback<Any?> {

    override fun onChanged(t: Any?) {
        when (op) {
            7 -> {
                // The cast to the non-null Boolean throws if the observed value is null.
                BleDrawViewModel.dispatchRecordChanged(target as BleDrawViewModel, t as Boolean)
            }
            8 -> {
                val listener = target as SuspendBlock
                listener(t)
            }
            11 -> {
                val activity = target as MeetingDetailActivity
                val result = t as InfoResult<*>
                val dlg = activity.delegate.unsafeLazyGetViewBinding()
                // The third argument is true when the data, its page or its list is null or empty,
                // so an empty page passes true.
                dlg.smartRefreshLayout.finishRefresh(
                    0,
                    result.isSuccess,
                    (result.data as PageResponse<*>?)?.list?.isNotEmpty() != true
                )
                if (result.isSuccess) {
                    val d = activity.delegate
                    val page = result.data as PageResponse<*>?
                    if (page?.list?.isNotEmpty() == true) {
                        val newItems = ArrayList(page.list.toList())
                        // New items go in at index 0, ahead of the loaded ones, so each later page
                        // sits above the earlier ones. An empty adapter takes the new list as its
                        // items.
                        if (d.meetingDetailAdapter.itemCount > 0) {
                            d.meetingDetailAdapter.items.addAll(0, newItems)
                        } else {
                            d.meetingDetailAdapter.items = newItems
                        }
                        // Prepending shifts every existing position, so the whole list is
                        // refreshed.
                        d.meetingDetailAdapter.notifyDataSetChanged()
                    }
                    val p2 = result.data as PageResponse<*>?
                    if (p2?.list?.isNotEmpty() == true && activity.active) {
                        activity.active = false
                        activity.handler.post(DispatchRunnable(6, activity))
                    }
                } else {
                    activity.delegate.showToast(result.msg)
                }
            }
            12 -> {
                val frag = target as MeetingFragment
                val result = t as InfoResult<*>
                frag.delegate.dismissLoading()
                if (result.isSuccess) {
                    frag.refreshList()
                } else {
                    frag.delegate.showToast(result.msg)
                }
            }
            13 -> {
                val activity = target as TabletDetailActivity
                val result = t as InfoResult<*>
                activity.delegate.dismissLoading()
                if (result.isSuccess) {
                    if (activity.isConnectedToDevice()) {
                        activity.deviceService.disConnectTablet()
                    }
                    // The stored last-connected address is cleared only when it matches the
                    // deleted tablet. If nothing is stored, the comparison is against null.
                    if (activity.tablet.macAddress ==
                        LocalStorage.kv.getString("key_last_connected_tablet_mac_address", null)
                    ) {
                        LocalStorage.kv.remove("key_last_connected_tablet_mac_address")
                    }
                    // Assigning the value notifies every observer of TabletListChangedEvent that
                    // the tablet list changed.
                    TabletListChangedEvent.instance.value = Unit
                    activity.delegate.showToast(activity.getString(R.string.draw_delete_success))
                    activity.finish()
                } else {
                    activity.delegate.showToast(result.msg)
                }
            }
            else -> {
                // Any op not matched above lands here, so target must be an
                // AccountDeactivateActivity.
                val activity = target as AccountDeactivateActivity
                val result = t as InfoResult<*>
                activity.delegate.dismissLoading()
                if (result.isSuccess) {
                    activity.delegate.showToast(activity.getString(R.string.user_account_deactivate_success))
                    val intent = Intent(activity, AccountSignInActivity::class.java)
                    // NEW_TASK together with CLEAR_TASK clears the existing task, so the sign-in
                    // screen starts fresh and Back can't return to an account screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    activity.startActivity(intent)
                    activity.finish()
                } else {
                    activity.delegate.showToast(result.msg)
                }
            }
        }
    }

    override fun onActivityResult(result: Any?) {
        when (op) {
            9 -> {
                val activity = target as DrawBoardActivity
                val ar = result as ActivityResult
                if (ar.resultCode == Activity.RESULT_OK) {
                    // Only RESULT_OK proceeds. The non-null assertion throws if deviceAddress is
                    // still null at that moment.
                    activity.connectDevice(activity.deviceAddress!!)
                }
            }
            10 -> {
                val frag = target as HomeFragment
                val ar = result as ActivityResult
                if (ar.resultCode == Activity.RESULT_OK) {
                    // pendingQrResult has to be set before the launch, or the assertion throws.
                    frag.startTabletConnect(frag.pendingQrResult!!)
                }
            }
            else -> {
                // Any op other than 9 and 10 lands here, so target must be a TabletListActivity.
                val activity = target as TabletListActivity
                val ar = result as ActivityResult
                if (ar.resultCode == Activity.RESULT_OK) {
                    activity.saveTablet(activity.mac!!)
                }
            }
        }
    }
}
