/*
 * Finishes a delete: it posts a history refresh, hides the loading, toasts, then prunes the
 * selected drawings and redraws the grid and counters.
 */
package com.zq.meetingdraw.ui.draw

import androidx.lifecycle.Observer
import com.zq.meetingdraw.R
import com.zq.meetingdraw.service.DrawHistoryEvents

class DeleteSuccessObserver(private val activity : EditDrawHistoryActivity) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        DrawHistoryEvents.refresh.post(Unit)
        activity.delegate.hideLoading()
        activity.delegate.showToast(activity.getString(R.string.draw_delete_success))
        // removeAll must run before clear, or nothing would be removed.
        activity.delegate.adapter.dataList.removeAll(activity.delegate.adapter.selectedItems)
        activity.delegate.adapter.selectedItems.clear()
        activity.delegate.adapter.notifyDataSetChanged()
        activity.delegate.refreshSelectionState()
    }
}
