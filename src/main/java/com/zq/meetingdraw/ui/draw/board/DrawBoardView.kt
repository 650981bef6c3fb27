package com.zq.meetingdraw.ui.draw.board

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.camera.camera2.internal.p_2
import com.zq.meetingdraw.R
import com.zq.meetingdraw.service.TabletSize

/**
 * The draw board's surface. Strokes come from a finger (touches) or from the tablet's pen
 * (addPoint, in tablet units, scaled from the tablet's size in [TabletSize] to the board's). A
 * finished stroke goes on undoStack and is drawn into cacheBitmap, over the background colour and
 * the background picture; that bitmap is the board's picture (drawBitmap).
 */
class DrawBoardView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /** One finished stroke: its path and the paint it is drawn with. */
    class DrawItem(val path: Path, val paint: Paint)

    val undoStack = ArrayList<DrawItem>()
    val redoStack = ArrayList<DrawItem>()

    /** True while the background picture is part of the cache. */
    var hasBackground = false
    var backgroundBitmap: Bitmap? = null
    /**
     * The eraser paints in this colour rather than clearing pixels, so erased areas turn white
     * over a background picture as well.
     */
    val backgroundColor = Color.WHITE
    var cacheBitmap: Bitmap? = null
    var cacheCanvas: Canvas? = null

    /** Runs after the strokes change: one added, undone or cleared. */
    var onChanged: (() -> Unit)? = null

    /** True once a stroke is drawn or a picture inserted. */
    var dirty = false

    /** The eraser's circle under the finger; cleared a moment after the finger lifts. */
    @get:JvmName("getEraserOverlay")
    @set:JvmName("setEraserOverlay")
    var overlay: PointF? = null

    var penColor = Color.BLACK
    var penSize = resources.getDimensionPixelSize(R.dimen.dp_3)
    var penAlpha = 255
    var eraser = false
    var eraserSize = resources.getDimensionPixelSize(R.dimen.dp_20)

    private var fingerStroke: DrawItem? = null
    private var tabletStroke: DrawItem? = null
    private val overlayPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        color = Color.GRAY
    }

    /** A copy of the board's picture, or null before the board has a size. */
    val drawBitmap: Bitmap?
        get() = cacheBitmap?.copy(Bitmap.Config.ARGB_8888, false)

    fun hasDrawing() = undoStack.isNotEmpty()

    fun hasContent() = hasDrawing() || hasBackground

    /** Draws [bitmap] on [canvas], centred and scaled to fit. */
    fun drawBitmap(canvas: Canvas, bitmap: Bitmap) {
        // For example, a 1000x500 picture on an 800x800 canvas gives scale 0.8, drawn 800x400 with
        // top 200.
        val scale = minOf(canvas.width.toFloat() / bitmap.width, canvas.height.toFloat() / bitmap.height)
        val left = (canvas.width - bitmap.width * scale) / 2
        val top = (canvas.height - bitmap.height * scale) / 2
        canvas.drawBitmap(bitmap, null, RectF(left, top, canvas.width - left, canvas.height - top), null)
    }

    /** Makes [bitmap] the board's picture, with no strokes over it. */
    fun showBitmap(bitmap: Bitmap) {
        backgroundBitmap = bitmap
        // The old strokes go with the old picture, so undo cannot bring them back over the new
        // one.
        undoStack.clear()
        redoStack.clear()
        redraw()
    }

    /** Removes every stroke (the tablet's clear); the background picture stays. */
    fun clear() = onUiThread {
        // Strokes in progress are dropped uncommitted and never reach undoStack.
        fingerStroke = null
        tabletStroke = null
        undoStack.clear()
        redoStack.clear()
        redraw()
    }

    /**
     * One point of the tablet's pen, in tablet units; [up] (pen lifted) ends the stroke. Points
     * arrive on the Bluetooth thread and are drawn on the main thread.
     */
    fun addPoint(x: Float, y: Float, up: Boolean) = onUiThread {
        if (up) {
            setTabletPenDrawing(null)
        } else {
            // With no known tablet size the raw coordinates are used. For example, tablet width
            // 20000 and a 1000 px board map x 5000 to 250.
            val tabletWidth = TabletSize.width ?: 0
            val tabletHeight = TabletSize.height ?: 0
            val px = if (tabletWidth > 0) x * width / tabletWidth else x
            val py = if (tabletHeight > 0) y * height / tabletHeight else y
            val stroke = tabletStroke
            if (stroke == null) tabletStroke = newStroke(px, py) else stroke.path.lineTo(px, py)
            invalidate()
        }
    }

    /** The stroke the tablet's pen draws; the one before is kept. Null when the pen lifts or the tablet goes. */
    fun setTabletPenDrawing(stroke: DrawItem?) {
        // Commits the unfinished stroke first, so a pen lift or a new stroke never loses it.
        tabletStroke?.let { commit(it) }
        tabletStroke = stroke
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // A zero size would make createBitmap throw, so the old cache is kept.
        if (w <= 0 || h <= 0) return
        cacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also { cacheCanvas = Canvas(it) }
        TabletSize.canvasWidth = w
        TabletSize.canvasHeight = h
        redraw()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> fingerStroke = newStroke(event.x, event.y)
            MotionEvent.ACTION_MOVE -> fingerStroke?.path?.lineTo(event.x, event.y)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                fingerStroke?.let { commit(it) }
                fingerStroke = null
                if (eraser) postDelayed(p_2(0, this), 300)
            }
        }
        if (eraser) overlay = PointF(event.x, event.y)
        invalidate()
        // Consuming the down event is what keeps move and up events coming.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        cacheBitmap?.let { canvas.drawBitmap(it, 0f, 0f, null) }
        fingerStroke?.let { canvas.drawPath(it.path, it.paint) }
        tabletStroke?.let { canvas.drawPath(it.path, it.paint) }
        overlay?.let { canvas.drawCircle(it.x, it.y, eraserSize / 2f, overlayPaint) }
    }

    /** A stroke starting at (x, y) with the pen's colour, opacity and size, or the eraser's size. */
    private fun newStroke(x: Float, y: Float) = DrawItem(Path().apply {
        moveTo(x, y)
        // The second point gives the path a length, so a tap draws a round dot.
        lineTo(x, y)
    }, Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        if (eraser) {
            color = backgroundColor
            strokeWidth = eraserSize.toFloat()
        } else {
            color = penColor
            // Set after color, because setting a colour also replaces the alpha.
            alpha = penAlpha
            strokeWidth = penSize.toFloat()
        }
    })

    private fun commit(stroke: DrawItem) {
        undoStack.add(stroke)
        redoStack.clear()
        // The cache is null before the board has a size; redraw replays this stroke from undoStack
        // once it does.
        cacheCanvas?.drawPath(stroke.path, stroke.paint)
        dirty = true
        invalidate()
        onChanged?.invoke()
    }

    /** Rebuilds the cache: background colour, background picture, then every stroke. */
    private fun redraw() {
        hasBackground = backgroundBitmap != null
        cacheCanvas?.let { canvas ->
            cacheBitmap?.eraseColor(backgroundColor)
            backgroundBitmap?.let { drawBitmap(canvas, it) }
            undoStack.forEach { canvas.drawPath(it.path, it.paint) }
        }
        invalidate()
        onChanged?.invoke()
    }

    private fun onUiThread(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) action() else post(action)
    }
}
