/*
 * A horizontal pen-size slider over the pixel range dp_1 to dp_30, drawn as a wedge-shaped track
 * that widens from trackHeight at the left to thumbSize at the right. The part up to the thumb is
 * filled in the same wedge shape. Touch handling matches the opacity slider: down and move clamp
 * the thumb, map it linearly to penSize, notify penSizeChangeListener and redraw, while up, cancel
 * and onMeasure snap the thumb to the position of the integer size. When disabled, events go to
 * the base View and the thumb does not move.
 */
package com.zq.meetingdraw.ui.draw.board.pen.size.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.zq.meetingdraw.R

class PenSizeProgressView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    var penSize = resources.getDimensionPixelSize(R.dimen.dp_3)
    val sizeRange: IntRange = resources.getDimensionPixelSize(R.dimen.dp_1) ..
        resources.getDimensionPixelSize(R.dimen.dp_30)
    val trackHeight: Int = resources.getDimensionPixelSize(R.dimen.dp_6)
    val thumbSize: Int = resources.getDimensionPixelSize(R.dimen.dp_12)
    /**
     * thumbRadius comes from the same dimension as thumbSize, so the thumb's diameter is twice the
     * height of the track's right end.
     */
    val thumbRadius: Float = resources.getDimensionPixelSize(R.dimen.dp_12).toFloat()
    val thumbInnerRadius: Float = resources.getDimensionPixelSize(R.dimen.dp_10).toFloat()

    var penSizeChangeListener: ((Int) -> Unit)? = null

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
     * The left cap is a half circle of diameter trackHeight, swept from bottom through left to
     * top; the right cap, of diameter thumbSize, sweeps from top through right to bottom. Lazy, so
     * it uses the size at first draw, by which time arcRect, declared below, exists.
     */
    private val bgPath by lazy {
        Path().apply {
            arcRect.set(
                0f,
                (height - trackHeight) * 0.5f,
                trackHeight * 1f,
                height * 0.5f + trackHeight * 0.5f,
            )
            addArc(arcRect, 90f, 180f)

            moveTo(trackHeight * 0.5f, (height - trackHeight) * 0.5f)

            // The top edge slopes from trackHeight/2 above the centre to thumbSize/2 above it,
            // where the right cap begins.
            lineTo(width - thumbSize * 0.5f, (height - thumbSize) * 0.5f)

            lineTo(width - thumbSize * 0.5f, (height + thumbSize) * 0.5f)

            lineTo(trackHeight * 0.5f, (height + trackHeight) * 0.5f)

            arcRect.set(
                width * 1f - thumbSize,
                (height - thumbSize) * 0.5f,
                width * 1f,
                height * 0.5f + thumbSize * 0.5f
            )
            addArc(arcRect, -90f, 180f)

            close()
        }
    }
    private val progressPath = Path()
    private val arcRect = RectF()

    var slideX = thumbRadius
    private val slideY by lazy { height * 0.5f }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.drawPath(bgPath, bgPaint)

        progressPath.apply {
            reset()

            arcRect.set(
                0f,
                (height - trackHeight) * 0.5f,
                trackHeight * 1f,
                height * 0.5f + trackHeight * 0.5f,
            )
            addArc(arcRect, 90f, 180f)

            moveTo(trackHeight * 0.5f, (height - trackHeight) * 0.5f)

            // k is the slope of the track's edges, so the fill's half-height at progressX is
            // trackHeight/2 + k * (progressX - trackHeight/2). Example: trackHeight 12, thumbSize
            // 24 and width 300 give k = 6 / 282 ≈ 0.021, and at progressX 150 a half-height of
            // about 9.1.
            val k = (thumbSize * 0.5 - trackHeight * 0.5) / (
                    width - thumbSize * 0.5 - trackHeight * 0.5
                    )
            // At the right limit the fill stops where the right cap starts, and the block below
            // adds that cap so the full track is covered.
            val progressX = if (slideX == width - thumbRadius) width - thumbSize * 0.5f else slideX
            lineTo(
                progressX,
                (height * 0.5f - trackHeight * 0.5f - k * (progressX - trackHeight * 0.5f)).toFloat()
            )

            lineTo(
                progressX,
                (height * 0.5f + trackHeight * 0.5f + k * (progressX - trackHeight * 0.5f)).toFloat()
            )

            lineTo(trackHeight * 0.5f, (height + trackHeight) * 0.5f)

            if (slideX == width - thumbRadius) {
                arcRect.set(
                    width * 1f - thumbSize,
                    (height - thumbSize) * 0.5f,
                    width * 1f,
                    height * 0.5f + thumbSize * 0.5f
                )
                addArc(arcRect, -90f, 180f)
            }

            close()
        }
        canvas.drawPath(progressPath, progressPaint)

        thumbPaint.color = Color.WHITE
        canvas.drawCircle(slideX, slideY, thumbRadius, thumbPaint)

        thumbPaint.color = Color.parseColor("#4D84F2")
        canvas.drawCircle(slideX, slideY, thumbInnerRadius, thumbPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            return super.onTouchEvent(event)
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                slideX = when {
                    event.x < thumbRadius -> thumbRadius
                    event.x > width - thumbRadius -> width - thumbRadius
                    else -> event.x
                }
                // Example: if the range is 2..60, progress 0.5 gives 58 * 0.5 + 2 = 31.
                val progress = (slideX - thumbRadius) / (width - thumbRadius * 2)
                penSize = (sizeRange.run {
                    (last - first) * progress + first
                }).toInt().run {
                    if (this > sizeRange.last) sizeRange.last
                    else if (this < sizeRange.first) sizeRange.first
                    else this
                }
                penSizeChangeListener?.invoke(penSize)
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
        // The index is penSize minus the range start; a size outside the range gives -1 and leaves
        // the thumb unchanged.
        val penSizeSize = sizeRange.indexOf(penSize)
        when (penSizeSize) {
            -1 -> return
        }
        val progress = penSizeSize * 1f / (sizeRange.count() - 1)
        // measuredWidth is used because onMeasure calls this before width is set; the range start
        // maps to x = thumbRadius.
        slideX = (measuredWidth - thumbRadius * 2) * progress + thumbRadius
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        updateSlidePosition()
    }
}
