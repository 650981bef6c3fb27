/*
 * Draws each palette colour as a grid cell. The cell's root shows the highlight background only
 * when its colour equals selectedColor, and its inner view gets a shape drawable filled with that
 * colour. Callers change selectedColor and then call notifyDataSetChanged, so every cell is
 * redrawn against the new selection.
 */
package com.zq.meetingdraw.ui.draw.board.pen.color

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.appcompat.content.res.AppCompatResources
import com.zq.meetingdraw.R
import app.ui.binding.ColorSectionBinding
import library.common.framework.ui.adapter.recyclerview.BaseBindingAdapter
import library.common.framework.ui.adapter.recyclerview.BindingViewHolder

class ColorAdapter(context: Activity, data: List<Int>) : BaseBindingAdapter<Int>(context, data, R.layout.draw_color_panel_item) {
    var selectedColor: Int? = null

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val binding = holder.binding as ColorSectionBinding
        val color = getItem(position)
        // Resource 0 clears the background, so cells that are not selected lose any highlight left
        // from a recycled holder.
        binding.root.setBackgroundResource(takeIf { selectedColor == color }?.let { R.drawable.draw_color_selected_bg } ?: 0)
        val drawable = (AppCompatResources.getDrawable(context, R.drawable.draw_color_shape_holder) as GradientDrawable?)?.let {
            it.setColor(color)
            // Only pure white gets a light grey outline, dp_1 pixels wide, so it stays visible.
            // Every other colour gets stroke colour 0, which is fully transparent.
            it.setStroke(context.resources.getDimensionPixelSize(R.dimen.dp_1), color.takeIf { it == "#FFFFFF".parseColor() }?.let { "#E5E5E5".parseColor() } ?: 0)
            it
        }
        binding.colorView.background = drawable
    }

    override fun getBindingClass() = ColorSectionBinding::class.java

    private fun String.parseColor() = Color.parseColor(this)
}
