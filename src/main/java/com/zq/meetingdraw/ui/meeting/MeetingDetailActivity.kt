/*
 * Shows one meeting's list of sent drawings, which starts a new drawing after making sure the user
 * has a name. onPageCreated wires every view model observer and click handler, then starts a pull
 * refresh and posts a callback for 5000 ms later. loadMeetingDetails asks for entries newer than
 * the last item in the list, or from one day back when the list is empty. The handler is the
 * single queue for delayed work. It is cleared both on destroy and on back, so nothing posted runs
 * once the page is leaving.
 */
package com.zq.meetingdraw.ui.meeting

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.o1_2
import androidx.camera.camera2.internal.DispatchCallback
import androidx.camera.camera2.internal.g_2
import androidx.camera.camera2.internal.j0
import androidx.camera.camera2.internal.s0_2
import app.ui.listener.BasePageActivity
import com.zq.meetingdraw.AppDroid
import com.zq.meetingdraw.R
import com.zq.meetingdraw.service.FileEvent as DeviceEvents
import com.zq.meetingdraw.service.DeviceService
import com.zq.meetingdraw.ui.common.DispatchClickListener
import com.zq.meetingdraw.ui.common.EditContentDialog
import com.zq.meetingdraw.ui.draw.ConnectTabletActivity
import com.zq.meetingdraw.ui.draw.board.ActionClickListener
import com.zq.meetingdraw.ui.draw.board.DrawBoardActivity
import com.zq.meetingdraw.vm.AccountVM
import com.zq.meetingdraw.vm.MeetingVM
import com.zq.meetingdraw.vm.bean.Meeting
import com.zq.meetingdraw.vm.bean.MeetingDetail
import java.util.Calendar
import app.ui.callback.ResultDispatcher as DispatchObserver
import viewmodel.getViewModel

class MeetingDetailActivity : BasePageActivity<MeetingDetailDelegate>() {

    /**
     * The first access throws IllegalArgumentException when the intent lacks the extra, and
     * onPageCreated reads it at once for the title.
     */
    val meeting by lazy { intent.getParcelableExtra<Meeting>("meeting") ?: throw IllegalArgumentException("meeting is null") }
    val meetingVM by lazy { getViewModel(this, MeetingVM::class.java) }
    private val deviceService by lazy { DeviceService.getInstance() }
    /**
     * This is bound to the main looper so posted callbacks can touch views.
     */
    val handler = Handler(Looper.getMainLooper())

    var active = true
    private val accountVM by lazy { getViewModel(this, AccountVM::class.java) }

    override fun delegateClass(): Class<MeetingDetailDelegate> = MeetingDetailDelegate::class.java

    override fun onPageCreated() {
        delegate.setLeftClickListener(DispatchClickListener(4, this))
        delegate.setOnClickListener(MeetingDetailActivityClickListener(this), R.id.v_right)
        delegate.titleView.text = meeting.name
        delegate.rightView.visibility = View.VISIBLE
        delegate.rightView.setBackgroundResource(R.drawable.meeting_detail_share)
        observeResult(meetingVM.meetingDetailHistory, DispatchCallback(11, this))
        observeData(meetingVM.meetingDetailLatest, j0(7, this))
        observeData(DeviceEvents.stateData, DispatchObserver(5, this))
        observeData(meetingVM.sendPic, s0_2(8, this))
        observeData(accountVM.loginResultData, ActivityResultObserver(this, 1))
        delegate.viewBinding.smartRefreshLayout.setOnRefreshListener(g_2(10, this))
        // This fires the refresh listener set just above, so the first load goes through the same
        // path as a user pull.
        delegate.viewBinding.smartRefreshLayout.autoRefresh()
        // The first run comes 5000 ms after the page is created.
        handler.postDelayed(o1_2(8, this), 5000L)
        delegate.setOnClickListener(ActionClickListener(3, this), R.id.btnNewDraw)
        delegate.viewBinding.rvDetail.addOnItemTouchListener(MeetingDetailPicClickAdapter(this))
        // Passing this as lifecycle owner removes the callback when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    // Asks for a user name first when none is set, otherwise opens the draw board
    fun handleNewDrawClick() {
        // A null user and a null or empty name both lead to the prompt.
        if (AppDroid.instance.user?.name.isNullOrEmpty()) {
            val dialog = EditContentDialog.newInstance(this, getString(R.string.user_input_name_title), null, getString(R.string.user_input_name_tip))
            // The loading indicator shown here is hidden by ActivityResultObserver type 1 when
            // loginResultData answers. On success, that observer calls openDrawBoard.
            dialog.confirmCallback = {
                delegate.showLoading(null)
                accountVM.updateName(it)
            }
        } else {
            openDrawBoard()
        }
    }

    fun openDrawBoard() {
        // With a device connected, the board opens directly with both flags set; otherwise the
        // connect page is launched and passed true.
        if (deviceService.isConnected) {
            val intent = Intent(this, DrawBoardActivity::class.java)
            intent.putExtra("useTablet", true)
            intent.putExtra("fromMeeting", true)
            startActivity(intent)
        } else {
            ConnectTabletActivity.Launcher.start(this, true)
        }
    }

    var requested = false

    fun loadMeetingDetails() {
        // The flag keeps overlapping calls, such as the pull refresh and a timed callback, from
        // sending a second request while it stays true.
        if (requested) {
            return
        }
        requested = true
        // The adapter's last item is used as the point to continue from.
        val detail = if (delegate.meetingDetailAdapter.itemCount > 0) {
            delegate.meetingDetailAdapter.getItem(delegate.meetingDetailAdapter.itemCount - 1) as MeetingDetail?
        } else {
            null
        }
        // Without a loaded item, start from one day back
        val stTime : String = if (detail != null) {
            detail.sendTime
        } else {
            val cal = Calendar.getInstance()
            cal.add(Calendar.DATE, -1)
            MeetingDetailAdapter.dateFormat.format(cal.time)
        }
        meetingVM.getMeetingDetailLatestList(stTime, meeting.code)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This drops all pending posts, including the delayed one from onPageCreated, so none runs
        // on a destroyed page.
        handler.removeCallbacksAndMessages(null)
    }

    private val onBackPressedCallback by lazy {
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handler.removeCallbacksAndMessages(null)
                // The callback disables itself before re-dispatching, so the dispatcher passes
                // back to the default handling instead of calling this callback again.
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    /* the other names the page's observers and click listeners use */
    val viewModel get() = meetingVM

    /** Set once a drawing was sent to this meeting (s0_2 kind 8). */
    var submitted = false

    /** Nothing on the page changes with it: the 5-second poll brings the sent picture into the list. */
    fun updateSubmitState() {}

    companion object {
        /**
         * This lets callers holding only the activity reach the instance method.
         */
        fun handleNewDrawClick(activity: MeetingDetailActivity) = activity.handleNewDrawClick()
    }
}
