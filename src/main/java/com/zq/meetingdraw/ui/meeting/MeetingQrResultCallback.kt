/*
 * Serves the meeting fragment in two roles. It reads the result of a QR scan and joins the meeting
 * whose code follows a known keyword. It also forwards paging requests to the fragment's page
 * loader.
 */
package com.zq.meetingdraw.ui.meeting

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.zq.meetingdraw.R
import paging.DataSource

class MeetingQrResultCallback(private val fragment: MeetingFragment) : DataSource, ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        //扫描二维码返回
        if (result.resultCode == Activity.RESULT_OK) {
            //解析结果
            result.data?.getStringExtra("result")?.let {
                // redirect stays false unless a non-empty code is found. A cancelled scan or a
                // missing result extra never reaches this point and shows nothing.
                var redirect = false
                val keyword = fragment.getString(R.string.meeting_qrcode_keyword)
                // Example: with keyword K and a scan of xxK123, i points at K and the code is 123.
                // Text without K, or with nothing after it, shows the error message.
                val i = it.indexOf(keyword)
                if (i != -1) {
                    val code = it.substring(i + keyword.length)
                    if (code.isNotEmpty()) {
                        redirect = true
                        //根据会议码加入会议
                        fragment.delegate.showLoading(null)
                        fragment.meetingVM.joinMeeting(code)
                    }
                }
                if (!redirect) {
                    fragment.delegate.showMessage(fragment.getString(R.string.meeting_qrcode_error))
                }
            }
        }
    }

    override fun onPageLoad(page: Int, rows: Int) {
        //分页加载
        fragment.apply { MeetingFragmentPageWrapper.onPageRequest(this, page, rows) }
    }

}
