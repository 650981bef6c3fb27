/*
 * Draws a vertical bar of seven evenly spaced colour stops with a round thumb, and turns a
 * vertical drag into a colour. A touch clamps the thumb's y to the drawn bar and interpolates
 * between the two stops around y / height. It then stores the result for the thumb's fill,
 * notifies the listener and redraws. The bar is inset by sliderMinY at top and bottom, but its
 * shader spans the full height, so the colour computed for a y matches the one painted at that y.
 */
package com.zq.meetingdraw.ui.draw.board.pen.color.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.zq.meetingdraw.R

class ColorPreviewView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val barWidth = resources.getDimensionPixelSize(R.dimen.dp_13) // 色带宽度
    private val thumbRadius = resources.getDimensionPixelSize(R.dimen.dp_10).toFloat() // 滑块半径
    private val outlineWidth = resources.getDimensionPixelSize(R.dimen.dp_2).toFloat() // 滑块描边宽度
    private val innerThumbRadius = resources.getDimensionPixelSize(R.dimen.dp_8).toFloat() // 滑块内部半径
    /**
     * Fixed at first use, like sliderX below, so both keep the width seen at the first draw.
     */
    private val colorShaderOffsetX by lazy { (width.toFloat() - barWidth) / 2 } // 色带X偏移量，使色带居中
    /**
     * Keeps the whole thumb inside the view at either end; the clamping in onTouchEvent expects
     * the view to be taller than twice this value.
     */
    private val sliderMinY: Float = thumbRadius + resources.getDimensionPixelSize(R.dimen.dp_4) // 滑块最小Y值，避免被裁剪
    private val gradientStops = floatArrayOf(
        0f, 1 / 6f, 2 / 6f, 3 / 6f, 4 / 6f, 5 / 6f, 1f
    )
    private val gradientColors = intArrayOf(
        Color.parseColor("#E02020"), // 红
        Color.parseColor("#FA6400"), // 橙
        Color.parseColor("#F7B500"), // 黄
        Color.parseColor("#6DD400"), // 绿
        Color.parseColor("#0091FF"), // 蓝
        Color.parseColor("#6236FF"), // 紫
        Color.parseColor("#B620E0") // 粉
    )
    private val colorShader: LinearGradient by lazy {
        LinearGradient(
            0f,
            0f,
            0f,
            height.toFloat(),
            gradientColors,
            gradientStops,
            Shader.TileMode.CLAMP
        )
    }
    private val colorPaint: Paint by lazy {
        Paint().apply {
            shader = colorShader
            isAntiAlias = true
        }
    }
    private val paint = Paint().apply { isAntiAlias = true }

    private val sliderX: Float by lazy { width / 2f }

    private var sliderY: Float = sliderMinY // 滑块初始Y位置
    /**
     * Shown in the thumb until the first touch, although the thumb's starting y maps to a point
     * slightly past the first stop.
     */
    private var selectedColor: Int = gradientColors[0]

    var onColorChangedListener: ((Int) -> Unit)? = null

    /** The listener's setter, under the call name the colour panel uses. */
    @JvmName("setColorChangedListener")
    fun setOnColorChangedListener(listener: (Int) -> Unit) {
        onColorChangedListener = listener
    }

    init {
        //此处注意，为了绘制阴影，需要使用软件加速
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                sliderY = event.y
                if (sliderY < sliderMinY) {
                    sliderY = sliderMinY
                } else if (sliderY > height - sliderMinY) {
                    sliderY = height - sliderMinY
                }
                // 计算Y位置对应的颜色
                val position = sliderY / height
                var color = gradientColors[0]
                for (index in 0 until gradientStops.size - 1) {
                    val start = gradientStops[index]
                    if (position >= start) {
                        val end = gradientStops[index + 1]
                        // A position exactly on a stop matches the earlier segment with
                        // colorPosition 1, giving that stop's colour, and the break ends the
                        // search.
                        if (position <= end) {
                            val colorPosition = (position - start) / (end - start)
                            val fromColor = gradientColors[index]
                            val toColor = gradientColors[index + 1]
                            val remaining = 1 - colorPosition
                            color = Color.rgb(
                                (Color.red(toColor) * colorPosition + Color.red(fromColor) * remaining).toInt(),
                                (Color.green(toColor) * colorPosition + Color.green(fromColor) * remaining).toInt(),
                                (Color.blue(toColor) * colorPosition + Color.blue(fromColor) * remaining).toInt()
                            )
                            break
                        }
                    }
                }
                selectedColor = color
                // Fires on every DOWN and MOVE, even when the colour is unchanged.
                onColorChangedListener?.invoke(selectedColor)
                invalidate()
                true
            }

            else -> {
                super.onTouchEvent(event)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 绘制色带
        canvas.drawRoundRect(
            colorShaderOffsetX,
            sliderMinY,
            colorShaderOffsetX + barWidth,
            height - sliderMinY,
            resources.getDimension(R.dimen.dp_5),
            resources.getDimension(R.dimen.dp_5),
            colorPaint
        )

        // 绘制滑块外部的白色描边
        paint.style = Paint.Style.STROKE // 空心圆
        paint.strokeWidth = outlineWidth // 描边宽度
        paint.color = Color.WHITE
        //添加阴影
        paint.setShadowLayer(outlineWidth, 0f, 0f, Color.parseColor("#33000000"))
        canvas.drawCircle(sliderX, sliderY, thumbRadius, paint)

        // 绘制滑块内部的选中颜色
        paint.style = Paint.Style.FILL_AND_STROKE
        // outlineWidth still applies, so the fill reaches innerThumbRadius + outlineWidth / 2.
        // That meets the ring's inner edge at thumbRadius - outlineWidth / 2 when the two radii
        // differ by outlineWidth.
        paint.color = selectedColor
        // Cleared so the filled disc casts no shadow of its own; the next onDraw sets it again for
        // the ring.
        paint.clearShadowLayer()
        canvas.drawCircle(sliderX, sliderY, innerThumbRadius, paint)
    }
}
