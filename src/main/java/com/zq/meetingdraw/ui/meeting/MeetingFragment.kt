/*
 * Lists the user's meetings page by page and reacts to join, delete and exit results from
 * MeetingVM. pageWrapper ties the adapter and the refresh layout to meetingVM.getMeetingList.
 * onPageCreated registers the observers and click handlers, then loads the first page. A refresh
 * also happens whenever MeetingVM.emptyTrigger fires, which ActivityResultObserver does after a
 * meeting is created.
 */
package com.zq.meetingdraw.ui.meeting

import androidx.camera.camera2.internal.DispatchCallback
import androidx.camera.camera2.internal.j0
import androidx.camera.camera2.internal.s0_2
import androidx.camera.camera2.internal.s2_2
import app.ui.listener.ErrorMappingFragment
import androidx.activity.result.contract.ActivityResultContracts
import com.zq.meetingdraw.R
import com.zq.meetingdraw.base.dialog.PermissionActionClickListener
import com.zq.meetingdraw.ui.common.DispatchClickListener
import com.zq.meetingdraw.vm.MeetingVM
import app.ui.callback.ResultDispatcher as DispatchObserver
import viewmodel.getFragmentViewModel

class MeetingFragment : ErrorMappingFragment<MeetingDelegate>() {

    val meetingVM by lazy { getFragmentViewModel(this, MeetingVM::class.java) }
    private val pageWrapper by lazy {
        // The loader is built lazily on the first refreshList. It calls back with a start offset
        // and a length, which go straight to getMeetingList.
        delegate.bindPageLoader(delegate.meetingAdapter, delegate.viewBinding.smartRefreshLayout) { start, len ->
            meetingVM.getMeetingList(start, len)
        }
    }
    /**
     * An activity-result launcher has to be registered before the fragment is created, so it is
     * made in a field initializer rather than in onPageCreated.
     */
    @JvmField val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MeetingQrResultCallback(this))

    override fun delegateClass(): Class<MeetingDelegate> = MeetingDelegate::class.java

    override fun onPageCreated() {
        super.onPageCreated()
        observeData(meetingVM.meetingListData, s2_2(6, this))
        observeView(meetingVM.joinMeetingData, DispatchCallback(12, this))
        observeData(meetingVM.deleteMeetingData, j0(8, this))
        observeData(meetingVM.exitMeetingData, DispatchObserver(6, this))
        // emptyTrigger lives on the MeetingVM type, not on this fragment's instance, so a result
        // from another page reaches this observer.
        observeView(MeetingVM.emptyTrigger, s0_2(9, this))
        delegate.setClickListener(DispatchClickListener(5, this), R.id.llCreateMeeting)
        delegate.setClickListener(PermissionActionClickListener(4, this), R.id.llJoinMeeting)
        delegate.viewBinding.rvMeeting.addOnItemTouchListener(MeetingListClickAdapter(this))
        // Loads the first page; refresh() restarts paging from the beginning.
        refreshList()
    }

    fun refreshList() {
        // The first call also creates pageWrapper and binds the adapter to the refresh layout.
        pageWrapper.refresh()
    }

    /** The same as refreshList (s0_2 kind 9: a meeting was created). */
    fun refresh() = refreshList()

}
