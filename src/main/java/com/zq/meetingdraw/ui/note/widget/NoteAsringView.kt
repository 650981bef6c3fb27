/*
 * Draws a bitmap marker centered over a translucent filled circle in a view always measured
 * rippleSize square. An infinite animator sweeps the circle's radius from half the marker size to
 * half the view size over 1500 ms per cycle, redrawing each frame. startRipple or start begins it,
 * stopRipple or stop cancels it, and detaching from the window cancels it too. The bitmap, paint,
 * animator and marker rectangle are created lazily on first use.
 */
package com.zq.meetingdraw.ui.note.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.zq.meetingdraw.R

class NoteAsringView : View {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private val marker by lazy {
        BitmapFactory.decodeResource(
            resources,
            R.drawable.note_asring
        )
    }

    private val markerSize by lazy { resources.getDimensionPixelSize(R.dimen.dp_60) }

    /**
     * Centered in a rippleSize square: with rippleSize 80 px and markerSize 60 px it spans 10 to
     * 70 on both axes.
     */
    private val markerLocation by lazy {
        Rect(
            ((rippleSize - markerSize) / 2F).toInt(),
            ((rippleSize - markerSize) / 2F).toInt(),
            ((rippleSize + markerSize) / 2F).toInt(),
            ((rippleSize + markerSize) / 2F).toInt()
        )
    }
    private val rippleSize by lazy { resources.getDimensionPixelSize(R.dimen.dp_80) }
    private val ripplePaint by lazy {
        Paint().apply {
            color = Color.parseColor("#264D84F2")
            style = Paint.Style.FILL
            isAntiAlias = true
        }
    }

    /**
     * Before any animation the circle has the marker's half-size, so it stays within the marker's
     * square.
     */
    private var rippleRadius: Float = markerSize / 2F
    private val rippleAnimator by lazy {
        ValueAnimator.ofFloat(markerSize / 2F, rippleSize / 2F).apply {
            duration = 1500
            // The ripple repeats until stopRipple.
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                rippleRadius = it.animatedValue as Float
                invalidate()
            }
        }
    }

    /**
     * 开始扩散动画，半径从图标半径循环扩大到扩散区域半径
     */
    fun startRipple() = rippleAnimator.start()

    fun stopRipple() = rippleAnimator.cancel()

    fun start() = startRipple()

    fun stop() = stopRipple()

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopRipple()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(rippleSize, rippleSize)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The measured size equals rippleSize, so the circle's center matches markerLocation's
        // center.
        canvas.drawCircle(measuredWidth / 2F, measuredHeight / 2F, rippleRadius, ripplePaint)
        // marker的位置固定，首次使用时计算后不再改变，绘制时直接使用
        canvas.drawBitmap(marker, null, markerLocation, null)
    }
}
