/*
 * A horizontal opacity slider for 0..255, drawn as a rounded bar, a filled part up to the thumb,
 * and a thumb made of two circles. Down and move events clamp the touch x, map it linearly to
 * penAlpha, notify penAlphaChangeListener and redraw. Up or cancel calls updateSlidePosition to
 * snap the thumb to the exact spot of the integer alpha, undoing the fraction lost by truncation.
 * onMeasure calls it too, so an alpha set before layout is placed once the width is known.
 */
package com.zq.meetingdraw.ui.draw.board.pen.size.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.zq.meetingdraw.R

class PenAlphaProgressView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    var penAlpha: Int = 255
    val alphaRange: IntRange = 0..255
    val barHeight: Int = resources.getDimensionPixelSize(R.dimen.dp_12)
    val thumbRadius: Float = resources.getDimensionPixelSize(R.dimen.dp_12).toFloat()
    val thumbInnerRadius: Float = resources.getDimensionPixelSize(R.dimen.dp_10).toFloat()

    var penAlphaChangeListener: ((Int) -> Unit)? = null

    private val bgPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = Color.parseColor("#333333")
    }

    private val progressPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = Color.parseColor("#4D84F2")
    }

    private val thumbPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }

    /**
     * Thumb centre x, kept within [thumbRadius, width - thumbRadius] so the whole thumb stays
     * inside the view.
     */
    private var slideX = thumbRadius
    /**
     * Lazy, so slideY and bgRectF take the view's size at first draw; the bar is barHeight tall
     * and vertically centred.
     */
    private val slideY by lazy { height * 0.5f }

    private val bgRectF by lazy {
        RectF(
            0f,
            (height - barHeight) * 0.5f,
            width.toFloat(),
            (height + barHeight) * 0.5f
        )
    }

    private val progressRect = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.drawRoundRect(bgRectF, barHeight * 0.5f, barHeight * 0.5f, bgPaint)

        // At the right limit the fill runs to the full width, so it covers the bar's rounded right
        // end instead of stopping at the thumb centre.
        progressRect.set(
            0f, bgRectF.top,
            if (slideX == width - thumbRadius) width.toFloat() else slideX,
            bgRectF.bottom
        )
        canvas.drawRoundRect(progressRect, barHeight * 0.5f, barHeight * 0.5f, progressPaint)

        thumbPaint.color = Color.WHITE
        canvas.drawCircle(slideX, slideY, thumbRadius, thumbPaint)

        thumbPaint.color = Color.parseColor("#4D84F2")
        canvas.drawCircle(slideX, slideY, thumbInnerRadius, thumbPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                slideX = when {
                    event.x < thumbRadius -> thumbRadius
                    event.x > width - thumbRadius -> width - thumbRadius
                    else -> event.x
                }
                // Example: width 200 and thumbRadius 24 give 152 px of travel; slideX 100 gives
                // progress 0.5, then alpha 127.5, truncated to 127.
                val progress = (slideX - thumbRadius) / (width - thumbRadius * 2)
                penAlpha = (alphaRange.run {
                    (last - first) * progress + first
                }).toInt().run {
                    if (this > alphaRange.last) alphaRange.last
                    else if (this < alphaRange.first) alphaRange.first
                    else this
                }
                penAlphaChangeListener?.invoke(penAlpha)
                invalidate()
                return true
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                updateSlidePosition()
                invalidate()
                return true
            }

            else -> return super.onTouchEvent(event)
        }
    }

    fun updateSlidePosition() {
        // For 0..255 the index equals penAlpha; a value outside the range gives -1 and leaves the
        // thumb where it is.
        val penAlphaValueIndex = alphaRange.indexOf(penAlpha)
        when (penAlphaValueIndex) {
            -1 -> return
        }
        val progress = penAlphaValueIndex * 1f / (alphaRange.count() - 1)
        // Uses measuredWidth because onMeasure calls this before layout sets width; alpha 255 puts
        // the thumb at measuredWidth - thumbRadius.
        slideX = (measuredWidth - thumbRadius * 2) * progress + thumbRadius
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        updateSlidePosition()
    }
}
