/*
 * Turns a tap on a grid item into a selection: the tapped colour becomes selectedColor, every cell
 * redraws to move the highlight, and the host's valueListener receives it.
 */
package com.zq.meetingdraw.ui.draw.board.pen.color

import library.common.framework.ui.adapter.recyclerview.ItemClickListener

class ColorPanelTouchListener(val delegate: ColorPanelDelegate) : ItemClickListener() {

    override fun onItemClick(position: Int) {
        delegate.colorAdapter.let {
            val color = it.getItem(position)
            it.selectedColor = color
            it.notifyDataSetChanged()

            (delegate.host as ColorPanelFragment?)?.valueListener?.invoke(color)
        }
    }

}
