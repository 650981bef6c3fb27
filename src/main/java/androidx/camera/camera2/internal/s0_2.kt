/*
 * Acts as an activity-result callback and as a LiveData observer for several screens.
 * onActivityResult ignores kind and always treats the target as a ConnectTabletActivity. It reads
 * the text returned in the "result" extra, pulls a MAC address out of it and connects. onChanged
 * branches on kind. Kinds 7 and 9 just refresh a fragment. Kinds 8, 10, 11 and 12 hide the loading
 * indicator, then act on an InfoResult's success or show its msg. Any other kind handles a
 * LoadState for TabletListActivity. Each branch casts both target and o, so kind, target and
 * emitted type must agree.
 */
package androidx.camera.camera2.internal

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.Observer
import com.zq.meetingdraw.R
import com.zq.meetingdraw.base.framework.InfoResult
import com.zq.meetingdraw.service.ServiceEvents
import com.zq.meetingdraw.ui.draw.ConnectTabletActivity
import com.zq.meetingdraw.ui.home.HomeFragment
import com.zq.meetingdraw.ui.meeting.MeetingDetailActivity
import com.zq.meetingdraw.ui.meeting.MeetingFragment
import com.zq.meetingdraw.ui.note.CreateNoteActivity
import com.zq.meetingdraw.ui.note.NoteFragment
import com.zq.meetingdraw.ui.tablet.TabletDetailActivity
import com.zq.meetingdraw.ui.tablet.TabletListActivity
import com.zq.meetingdraw.util.DirUtils
import com.zq.meetingdraw.vm.NoteVM
import app.ui.util.AppLog
import state.LoadState

class s0_2(val kind: Int, val target: Any) : ActivityResultCallback<Any?>, Observer<Any?> {

    /**
     * A non-OK result, a null intent or a missing "result" extra ends silently, with no toast.
     */
    override fun onActivityResult(o: Any?) {
        val activity = target as ConnectTabletActivity
        val result = o as ActivityResult
        // -1 is RESULT_OK
        if (result.resultCode == -1) {
            val data = result.data
            if (data != null) {
                val stringExtra = data.getStringExtra("result")
                if (stringExtra != null) {
                    AppLog.info("\u4e8c\u7ef4\u7801\u5185\u5bb9\uff1a" + stringExtra)
                    // The let block runs only when extractMacAddress finds an address, and its
                    // Unit result marks that a connect was started. So connected is null exactly
                    // when no address could be extracted.
                    val connected = DirUtils.extractMacAddress(stringExtra)?.let {
                        activity.connectTablet(it, false)
                        Unit
                    }
                    if (connected == null) {
                        // This toast covers only the case where text came back but held no usable
                        // address.
                        activity.delegate.showToast(activity.getString(R.string.tablet_qrcode_error))
                    }
                }
            }
        }
    }

    /**
     * Kinds 7 and 9 ignore o; every other branch casts it, so a value of another type throws
     * ClassCastException.
     */
    override fun onChanged(o: Any?) {
        when (kind) {
            7 -> {
                val fragment = target as HomeFragment
                fragment.refresh()
            }
            8 -> {
                val activity = target as MeetingDetailActivity
                val result = o as InfoResult<*>
                activity.delegate.hideLoading()
                if (result.isSuccess()) {
                    // submitted is set before updateSubmitState so that call sees the new state.
                    activity.submitted = true
                    activity.updateSubmitState()
                    activity.delegate.showToast(activity.getString(R.string.meeting_draw_submit_success))
                } else {
                    activity.delegate.showToast(result.msg)
                }
            }
            9 -> {
                val fragment = target as MeetingFragment
                fragment.refresh()
            }
            10 -> {
                val activity = target as CreateNoteActivity
                val result = o as InfoResult<*>
                activity.delegate.hideLoading()
                if (result.isSuccess()) {
                    // Emitting on the shared noteListChanged lets other observers of note lists
                    // reload before this screen reacts.
                    NoteVM.noteListChanged.value = Unit
                    activity.onNoteCreated()
                } else {
                    activity.delegate.showToast(result.msg)
                }
            }
            11 -> {
                val fragment = target as NoteFragment
                val result = o as InfoResult<*>
                fragment.delegate.hideLoading()
                if (result.isSuccess()) {
                    fragment.delegate.showToast(fragment.getString(R.string.draw_delete_success))
                    // On a successful delete, the list is reloaded through the delegate's loader
                    // so the removed item disappears.
                    fragment.delegate.loader.refresh()
                } else {
                    fragment.delegate.showToast(result.msg)
                }
            }
            12 -> {
                val activity = target as TabletDetailActivity
                val result = o as InfoResult<*>
                activity.delegate.hideLoading()
                if (result.isSuccess()) {
                    activity.delegate.showToast(activity.getString(R.string.tablet_modify_top_success))
                    // Setting the shared tabletListChanged lets observers of it, such as a tablet
                    // list, react to the change.
                    ServiceEvents.tabletListChanged.value = Unit
                } else {
                    activity.delegate.showToast(result.msg)
                }
            }
            else -> {
                val activity = target as TabletListActivity
                // o may be null; null or any state other than the three checked only hides the
                // loading indicator.
                val state = o as LoadState?
                activity.delegate.hideLoading()
                if (state is LoadState.Success) {
                    activity.delegate.loader.refresh()
                } else if (state is LoadState.Failure) {
                    activity.delegate.showToast(state.message)
                } else if (state is LoadState.NotFound) {
                    activity.delegate.hideLoading()
                    activity.delegate.showToast(activity.getString(R.string.tablet_not_found))
                }
            }
        }
    }
}
