/*
 * Adapts one object to three callback interfaces (LiveData Observer, ActivityResultCallback and
 * SmartRefresh OnRefreshListener) and sends each callback to a method on target, chosen by kind.
 * Both fields are fixed at construction: kind selects a when branch, and that branch casts target
 * to the one screen type it serves, so a kind paired with the wrong target throws
 * ClassCastException when the callback fires. The else branches catch everything not listed: other
 * kinds go to TabletDetailActivity in onActivityResult and to SignUpActivity in onChanged.
 * onRefresh ignores kind entirely.
 */
package androidx.camera.camera2.internal

import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.Observer
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zq.meetingdraw.R
import com.zq.meetingdraw.base.framework.InfoResult
import com.zq.meetingdraw.ui.draw.ConnectTabletActivity
import com.zq.meetingdraw.ui.draw.EditDrawHistoryActivity
import com.zq.meetingdraw.ui.draw.EditDrawHistoryDelegate
import com.zq.meetingdraw.ui.draw.board.DrawBoardActivity
import com.zq.meetingdraw.ui.home.HomeFragment
import com.zq.meetingdraw.ui.main.MainTabActivity
import com.zq.meetingdraw.ui.meeting.CreateMeetingActivity
import com.zq.meetingdraw.ui.meeting.MeetingDetailActivity
import com.zq.meetingdraw.ui.meeting.MeetingDetailDelegate
import com.zq.meetingdraw.ui.tablet.TabletDetailActivity
import com.zq.meetingdraw.ui.user.BindPhoneActivity
import com.zq.meetingdraw.ui.user.SignUpActivity
import com.zq.meetingdraw.ui.user.SignUpDelegate
import com.zq.meetingdraw.util.DirUtils
import com.zq.meetingdraw.vm.bean.MeetingDetail
import com.zq.meetingdraw.vm.bean.MeetingDuration
import scan.TabletScanResult

/**
 * 按 kind 把各类回调分发给 target
 */
class g_2(
    @JvmField val kind: Int,
    @JvmField val target: Any?
) : Observer<Any?>,
    ActivityResultCallback<Any?>,
    OnRefreshListener {

    /**
     * Every branch needs value to be an ActivityResult and acts only when resultCode is -1, the
     * platform's Activity.RESULT_OK; a cancelled or any other result does nothing.
     */
    override fun onActivityResult(value: Any?) {
        when (kind) {
            5 -> {
                val activity = target as ConnectTabletActivity
                val activityResult = value as ActivityResult

                if (activityResult.resultCode == -1) {
                    // tabletMac must be set before the launched screen returns, because the !!
                    // throws on null; autoConnect is passed through unchanged.
                    activity.saveTablet(activity.tabletMac!!, activity.autoConnect)
                }
            }
            7 -> {
                val activity = target as DrawBoardActivity
                val activityResult = value as ActivityResult

                if (activityResult.resultCode == -1) {
                    // The returned text is read from the "result" extra; a missing intent or extra
                    // skips both the connect and the toast.
                    activityResult.data?.getStringExtra("result")?.let { rawResult ->
                        val extractedMac = DirUtils.extractMacAddress(rawResult)
                        if (extractedMac != null) {
                            activity.connectDevice(extractedMac)
                        } else {
                            activity.delegate.showToast(activity.getString(R.string.tablet_qrcode_error))
                        }
                    }
                }
            }
            else -> {
                // Catch-all: every kind other than 5 and 7 lands here and expects a
                // TabletDetailActivity.
                val activity = target as TabletDetailActivity
                val activityResult = value as ActivityResult
                if (activityResult.resultCode == -1) {
                    activity.connectTablet()
                }
            }
        }
    }

    /**
     * Pull-to-refresh uses the first adapter item's sendTime as the cursor passed with the meeting
     * code; with an empty adapter the cursor is null, so the first pull on an empty list calls
     * loadMoreDetails(null, code).
     */
    override fun onRefresh(layout: RefreshLayout) {
        val activity = target as MeetingDetailActivity
        val delegate: MeetingDetailDelegate = activity.delegate
        val detail = if (delegate.adapter.itemCount > 0) {
            delegate.adapter.getItem(0) as MeetingDetail?
        } else {
            null
        }
        activity.viewModel.loadMoreDetails(detail?.sendTime, activity.meeting.code)
    }

    override fun onChanged(value: Any?) {
        when (kind) {
            6 -> {
                val activity = target as EditDrawHistoryActivity
                @Suppress("UNCHECKED_CAST")
                val list = value as MutableList<Any?>?

                val delegate = activity.delegate as EditDrawHistoryDelegate
                // A null list counts as not empty, so both layouts stay visible.
                val isEmpty = list?.isEmpty() ?: false
                // Both layouts are hidden together for an empty list and shown for a non-empty or
                // null one.
                val vb = delegate.viewBinding
                vb.listLayout.visibility = if (isEmpty) View.GONE else View.VISIBLE
                vb.bottomLayout.visibility = if (isEmpty) View.GONE else View.VISIBLE

                // The adapter receives the list, possibly null, and is redrawn in full before
                // refreshSelectionState runs, so the selection state is computed against the new
                // items.
                delegate.adapter.setData(list)
                delegate.adapter.notifyDataSetChanged()
                (activity.delegate as EditDrawHistoryDelegate).refreshSelectionState()
            }
            8 -> {
                val fragment = target as HomeFragment
                // Found leaves the loading indicator up while connectTablet continues; only Failed
                // and NotFound hide it and toast; null or any other value falls into the empty
                // else.
                val result = value as TabletScanResult?

                when (result) {
                    is TabletScanResult.Found -> {
                        fragment.deviceService.connectTablet(result.name, result.address)
                    }
                    is TabletScanResult.Failed -> {
                        fragment.delegate.hideLoading()
                        fragment.delegate.showToast(result.message)
                    }
                    is TabletScanResult.NotFound -> {
                        fragment.delegate.hideLoading()
                        fragment.delegate.showToast(fragment.getString(R.string.tablet_not_found))
                    }
                    else -> {}
                }
            }
            9 -> {
                val activity = target as CreateMeetingActivity
                val result = value as InfoResult<*>

                // Loading is hidden before the result is inspected, so it clears on both outcomes;
                // on success data is cast unchecked to a list of MeetingDuration for the picker.
                activity.delegate.hideLoading()
                if (result.isSuccess) {
                    activity.showDurationPicker(result.data as List<MeetingDuration>)
                } else {
                    activity.delegate.showToast(result.msg)
                }
            }
            12 -> {
                @Suppress("UNCHECKED_CAST")
                val handler = target as (Any?) -> Unit
                handler(value)
            }
            13 -> {
                val activity = target as BindPhoneActivity
                val result = value as InfoResult<*>

                activity.delegate.hideLoading()
                if (result.isSuccess) {
                    // On success the main tab screen opens and this screen finishes; on failure it
                    // stays open and shows the message as a toast.
                    activity.startActivity(Intent(activity, MainTabActivity::class.java))
                    activity.finish()
                } else {
                    activity.delegate.showToast(result.msg)
                }
            }
            else -> {
                // Catch-all for any kind not listed above; target must be a SignUpActivity.
                val activity = target as SignUpActivity
                val result = value as InfoResult<*>

                activity.delegate.hideLoading()
                if (result.isSuccess) {
                    // The returned data is stored in pendingRequests under the key q_2.g gives for
                    // the phone input, and only then does the code countdown start.
                    activity.pendingRequests[q_2.g(activity.delegate.viewBinding.phoneInput)] = result.data
                    (activity.delegate as SignUpDelegate).codeTimerLazy.value.start()
                } else {
                    activity.delegate.showToast(result.msg)
                }
            }
        }
    }
}
