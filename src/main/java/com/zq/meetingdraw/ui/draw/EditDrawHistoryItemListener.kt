/*
 * Toggles a drawing's selection on each grid tap, then redraws every cell's mark and recomputes
 * the page's selection state.
 */
package com.zq.meetingdraw.ui.draw

import app.device.DrawHistory
import library.common.framework.ui.adapter.recyclerview.ItemClickListener

class EditDrawHistoryItemListener (val delegate: EditDrawHistoryDelegate) : ItemClickListener() {

    override fun onItemClick(position: Int) {
        val history = delegate.adapter.getItem(position) as DrawHistory
        if (delegate.adapter.selectedItems.contains(history)) {
            delegate.adapter.selectedItems.remove(history)
        } else {
            delegate.adapter.selectedItems.add(history)
        }
        // Only the set changed, so a full redraw refreshes every mark.
        delegate.adapter.notifyDataSetChanged()
        delegate.refreshSelectionState()
    }

}
