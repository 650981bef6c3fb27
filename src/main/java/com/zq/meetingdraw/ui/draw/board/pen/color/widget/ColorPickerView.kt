/*
 * Paints a rounded square of selectedColor, overlaid with a white gradient fading out to the right
 * and a black gradient fading out upward, then reports the colour under the finger. Each touch
 * records the point and redraws a ring there. Only when a listener is set, it renders the whole
 * view into an offscreen bitmap and reads that pixel back. Setting selectedColor changes the
 * field's base and notifies the listener, while touch picks go only to the listener and leave
 * selectedColor unchanged.
 */
package com.zq.meetingdraw.ui.draw.board.pen.color.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.zq.meetingdraw.R

class ColorPickerView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private var touchX: Float? = null
    private var touchY: Float? = null
    /**
     * Base colour of the field; every assignment, even of the same value, calls the listener
     * before the redraw.
     */
    var selectedColor: Int = Color.parseColor("#E15656")
        set(value) {
            field = value
            onColorChangedListener?.invoke(value)
            invalidate()
        }

    var onColorChangedListener: ((Int) -> Unit)? = null

    /* the property setters, under the call names the colour panel uses */
    @JvmName("setColorChangedListener")
    fun setOnColorChangedListener(listener: (Int) -> Unit) {
        onColorChangedListener = listener
    }

    /**
     * Kotlin already generates a JVM setSelectedColor for the property, so this function needs
     * another JVM name to avoid a signature clash; the listener setter above has the same clash.
     */
    @JvmName("selectColor")
    fun setSelectedColor(color: Int) {
        selectedColor = color
    }
    private val shaderPaint = Paint().apply {
        isAntiAlias = true
    }

    private val outlinePaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        color = Color.parseColor("#333333")
        strokeWidth = resources.getDimensionPixelSize(R.dimen.dp_1).toFloat()
    }

    /**
     * Lazy, so the gradient takes the width at first draw and keeps it if the view is resized
     * later; the black shader does the same with height.
     */
    private val whiteShader: LinearGradient by lazy {
        LinearGradient(0f, 0f, width.toFloat(), 0f, Color.WHITE, Color.TRANSPARENT, Shader.TileMode.CLAMP)
    }
    private val blackShader: LinearGradient by lazy {
        LinearGradient(0f, height.toFloat(), 0f, 0f, Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP)
    }

    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                touchX = event.x
                touchY = event.y
                invalidate()
                onColorChangedListener?.run {
                    //获取点击处在画布内的像素值
                    val x = touchX!!
                    val y = touchY!!
                    // A fresh bitmap per event, drawn with the layered gradients, gives the pixel
                    // as the view paints it.
                    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap)
                    this@ColorPickerView.draw(canvas)
                    // MOVE can report points outside the view while dragging; x = -3 becomes 0 and
                    // x = width + 5 becomes width - 1, so getPixel stays in bounds.
                    val pixel = bitmap.getPixel(x.toInt().coerceIn(0, width - 1), y.toInt().coerceIn(0, height - 1))
                    // Alpha is dropped, so a partly transparent rounded-corner pixel still yields
                    // an opaque colour.
                    invoke(Color.rgb(Color.red(pixel), Color.green(pixel), Color.blue(pixel)))
                }
                true
            }
            else -> {
                super.onTouchEvent(event)
            }
        }
    }


    @SuppressLint("CanvasSize")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 底色
        shaderPaint.shader = null
        shaderPaint.color = selectedColor
        canvas.drawRoundRect(
            0f,
            0f,
            width.toFloat(),
            height.toFloat(),
            resources.getDimension(R.dimen.dp_5),
            resources.getDimension(R.dimen.dp_5),
            shaderPaint
        )

        // 添加白色渐变层
        shaderPaint.shader = whiteShader
        canvas.drawRoundRect(
            0f,
            0f,
            width.toFloat(),
            height.toFloat(),
            resources.getDimension(R.dimen.dp_5),
            resources.getDimension(R.dimen.dp_5),
            shaderPaint
        )

        // 添加黑色渐变层
        shaderPaint.shader = blackShader
        canvas.drawRoundRect(
            0f,
            0f,
            width.toFloat(),
            height.toFloat(),
            resources.getDimension(R.dimen.dp_5),
            resources.getDimension(R.dimen.dp_5),
            shaderPaint
        )

        // 绘制拾色点
        if (touchX != null && touchY != null) {
            canvas.drawCircle(touchX!!, touchY!!, resources.getDimension(R.dimen.dp_10), outlinePaint)
        }
    }
}
