/*
 * Serves HomeFragment both as the QR scan result callback and as the pull-to-refresh listener.
 */
package com.zq.meetingdraw.ui.home

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zq.meetingdraw.R
import com.zq.meetingdraw.util.DirUtils

class HomeResultListener(val fragment: HomeFragment) : ActivityResultCallback<ActivityResult>, OnRefreshListener {

    /**
     * Acts only on RESULT_OK with a "result" extra; a MAC found in the text starts saveTablet,
     * while text without one shows the QR-code error toast. Cancelled scans do nothing.
     */
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.getStringExtra("result")?.let {
                val mac = DirUtils.extractMacAddress(it)
                if (mac != null) {
                    fragment.saveTablet(mac)
                } else {
                    fragment.getString(R.string.tablet_qrcode_error).let {
                        fragment.delegate.showToast(it)
                    }
                }
            }
        }
    }

    /**
     * A pull reloads history through the same DrawVM call used on subscribe.
     */
    override fun onRefresh(
        refreshLayout: RefreshLayout
    ) {
        fragment.drawVM
            .fetchHistory(fragment.requireContext())
    }
}
