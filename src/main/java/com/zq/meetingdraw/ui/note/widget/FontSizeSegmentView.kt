/*
 * Lays out font size options as a horizontal row of text buttons, one per addFontSizeOption call,
 * in call order. Each label comes from the string resource for its FontSizeEnum value, and the
 * caller supplies the background. The active option's button is disabled, so only the other
 * buttons react to taps, each passing its own enum value to listener. The listener is read at tap
 * time, so it can be set before or after options are added.
 */
package com.zq.meetingdraw.ui.note.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zq.meetingdraw.R
import com.zq.meetingdraw.service.FontSizeEnum

/**
 * 字号设置条目分段视图
 * 水平排列显示各种字号，选中则禁用对应按钮，仅作为选项显示
 * 添加按钮条目时需标注不同状态的背景
 * 当字号按钮点击时，回调外部监听器
 */
class FontSizeSegmentView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var listener: ((FontSizeEnum) -> Unit)? = null

    /**
     * 添加按钮条目
     * 当前字号对应的分段按钮应自动禁用
     */
    fun addFontSizeOption(f: FontSizeEnum, bg: Int, active: Boolean) {
        val tv = TextView(context).apply {
            text = resources.run {
                when (f) {
                    FontSizeEnum.Small -> getString(R.string.note_font_size_small)
                    FontSizeEnum.Medium -> getString(R.string.note_font_size_medium)
                    FontSizeEnum.Large -> getString(R.string.note_font_size_large)
                    FontSizeEnum.Huge -> getString(R.string.note_font_size_huge)
                }
            }
            gravity = Gravity.CENTER
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.dp_14).toFloat()
            )
            setTextColor(ContextCompat.getColor(context, R.color.text_color_first))
            setBackgroundResource(bg)
            isEnabled = !active
            setOnClickListener { listener?.invoke(f) }
        }
        // Width 0 with weight 1 shares the row equally among the buttons.
        addView(tv, LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1F))
    }

    /**
     * 初始化布局
     * 设置方向
     */
    init {
        orientation = HORIZONTAL
    }
}
