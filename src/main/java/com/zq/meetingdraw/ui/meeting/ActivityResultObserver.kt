/*
 * Handles the result of a request made from one of two pages, picked by type. A type of 0 means
 * the host is a CreateMeetingActivity; any other value means it is a MeetingDetailActivity. Both
 * branches hide the loading indicator first. On failure both show result.msg as a toast.
 */
package com.zq.meetingdraw.ui.meeting

import android.content.Intent
import androidx.lifecycle.Observer
import app.ui.listener.BasePageActivity
import com.zq.meetingdraw.base.framework.InfoResult
import com.zq.meetingdraw.vm.MeetingVM
import com.zq.meetingdraw.vm.bean.Meeting

class ActivityResultObserver(private val host: BasePageActivity<*>, private val type: Int) : Observer<InfoResult<*>> {

    override fun onChanged(result: InfoResult<*>) {
        when(type) {
            0 -> {
                // The cast also smart-casts host for the lines below, so a type of 0 given any
                // other host throws ClassCastException here.
                host as CreateMeetingActivity
                host.delegate.hideLoading()
                if (result.isSuccess) {
                    // MeetingFragment observes this shared trigger and refreshes its meeting list
                    // when it fires.
                    MeetingVM.emptyTrigger.value = Unit
                    val meeting = (result.data) as Meeting
                    val intent = Intent(host, CreateSuccessActivity::class.java)
                    intent.putExtra("meeting", meeting)
                    host.startActivity(intent)
                    // Finishing the create page means back from the success page does not return
                    // to the filled-in form.
                    host.finish()
                } else {
                    host.delegate.showToast(result.msg)
                }
            }
            else -> {
                host as MeetingDetailActivity
                host.delegate.hideLoading()
                if (result.isSuccess) {
                    // MeetingDetailActivity builds this observer with type 1 on
                    // accountVM.loginResultData, so a saved user name carries on into opening the
                    // board.
                    host.openDrawBoard()
                } else {
                    host.delegate.showToast(result.msg)
                }
            }
        }
    }
}
