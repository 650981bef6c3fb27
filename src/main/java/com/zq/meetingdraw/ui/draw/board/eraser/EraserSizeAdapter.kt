/*
 * Binds each eraser size, given in pixels, to a square item whose side grows with the size and
 * whose background marks the selected size.
 */
package com.zq.meetingdraw.ui.draw.board.eraser

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.zq.meetingdraw.R
import app.ui.binding.ColorBinding
import library.common.framework.ui.adapter.recyclerview.BaseBindingAdapter
import library.common.framework.ui.adapter.recyclerview.BindingViewHolder

class EraserSizeAdapter(activity: Activity, data: List<*>) :
    BaseBindingAdapter<Any?>(activity, data, R.layout.draw_eraser_panel_item) {
    /**
     * Null matches no item, so nothing is highlighted. Callers must call notifyDataSetChanged
     * after changing this value.
     */
    var selectedSize: Int? = null

    override fun getBindingClass(): Class<*> {
        return ColorBinding::class.java
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder.binding.let {
            val binding = it as ColorBinding
            val size = getItem(position) as Int
            // Resource 0 clears the background on unselected items, so a recycled holder does not
            // keep an old highlight.
            binding.color.setBackgroundResource(if (selectedSize == size) R.drawable.draw_eraser_selected_bg else 0)
            val padding = context.resources.getDimensionPixelSize(R.dimen.dp_8)
            binding.color.layoutParams = binding.color.layoutParams.apply {
                // Each side is the size plus the dp_8 padding, so items keep the same order of
                // growth as the size list they are given.
                width = size + padding
                height = size + padding
            }
        }
    }
}
