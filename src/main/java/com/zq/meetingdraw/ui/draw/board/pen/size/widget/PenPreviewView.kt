/*
 * Draws a sample stroke, an S curve made of two quadratic segments through the vertical middle.
 * updatePreview sets its width and alpha from the pen sliders, then requests a redraw.
 */
package com.zq.meetingdraw.ui.draw.board.pen.size.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.zq.meetingdraw.R

class PenPreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    View(context, attrs) {
    companion object {
        @JvmStatic
        fun updatePreview(previewView: PenPreviewView, penSize: Int, penAlpha: Int) {
            previewView.strokePaint.strokeWidth = penSize.toFloat()
            // The colour is set before the alpha because Paint.setColor also sets alpha from the
            // colour; this order leaves penAlpha as the final alpha.
            previewView.strokePaint.color = Color.parseColor("#C8C8C8")
            previewView.strokePaint.alpha = penAlpha
            previewView.invalidate()
        }
    }

    val strokePaint = Paint().apply {
        strokeWidth = resources.getDimensionPixelSize(R.dimen.dp_3).toFloat()
        alpha = 255
        color = Color.parseColor("#C8C8C8")
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    /**
     * Built once on first draw from the size and padding at that time. The first curve bends
     * toward the bottom padding edge at a quarter of the width, the second toward the top at three
     * quarters.
     */
    private val path by lazy {
        Path().apply {
            moveTo(paddingLeft.toFloat(), height * 0.5f)

            quadTo(
                width * 1f / 4f,
                height - paddingBottom.toFloat(),
                width * 1f / 2f,
                height * 0.5f
            )
            quadTo(
                width * 3f / 4f,
                paddingTop.toFloat(),
                width - paddingRight.toFloat(),
                height * 0.5f
            )
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.drawPath(path, strokePaint)
    }

}
