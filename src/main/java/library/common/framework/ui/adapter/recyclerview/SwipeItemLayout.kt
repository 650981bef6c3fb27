/*
 * Lays out a row's content at full width with an optional menu just past its right edge, and
 * slides the row with scrollX to bring the menu into view. onInterceptTouchEvent records where a
 * touch starts and claims it once it turns horizontal. onTouchEvent then follows the finger,
 * clamped to the menu width, and on release settles fully open or closed through the OverScroller,
 * which computeScroll advances frame by frame. The nested OnSwipeItemTouchListener, added to the
 * RecyclerView, closes the other open rows when a new touch starts.
 */
package library.common.framework.ui.adapter.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.OverScroller
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * A list row whose child 0 fills the row and whose child 1 (a menu, e.g. a delete button) lies past
 * its right edge: dragging the row left reveals the menu, a tap on the open row closes it. Add an
 * OnSwipeItemTouchListener to the RecyclerView so touching one row closes the others.
 */
class SwipeItemLayout(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val scroller = OverScroller(context)
    private var downX = 0f
    private var downY = 0f
    /**
     * The x of the previous event: both touch methods update it after every event, and each move
     * scrolls by the difference.
     */
    private var lastX = 0f
    private var dragging = false

    /**
     * Zero when there is no menu child, so drags are clamped to 0 and the row cannot open.
     */
    private val menuWidth: Int
        get() = if (childCount > 1) getChildAt(1).measuredWidth else 0

    val isOpen: Boolean
        get() = scrollX > 0

    fun open() = scrollSmoothly(menuWidth)

    fun close() = scrollSmoothly(0)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val content = getChildAt(0)
        measureChild(content, widthMeasureSpec, heightMeasureSpec)
        val height = content.measuredHeight
        if (childCount > 1) {
            val menu = getChildAt(1)
            // The menu keeps its own width (unbounded for wrap_content) and takes exactly the
            // content's height, so the two line up; child 0 must exist.
            menu.measure(
                getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, menu.layoutParams.width),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            )
        }
        setMeasuredDimension(resolveSize(content.measuredWidth, widthMeasureSpec), height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val width = r - l
        getChildAt(0).layout(0, 0, width, b - t)
        if (childCount > 1) {
            // The menu starts at x = width, outside the row, until scrollX moves it in: a
            // 1080-wide row with a 240-wide menu places it at 1080..1320, fully shown at scrollX
            // 240.
            getChildAt(1).layout(width, 0, width + menuWidth, b - t)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                dragging = false
                scroller.abortAnimation()
            }
            MotionEvent.ACTION_MOVE -> startDragIfHorizontal(ev)
            // a tap on the row (not on its menu) while open only closes it
            MotionEvent.ACTION_UP -> if (isOpen && ev.x < width - scrollX) {
                close()
                return true
            }
        }
        lastX = ev.x
        return dragging
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                startDragIfHorizontal(ev)
                if (dragging) {
                    // Moving left raises scrollX: lastX 500, ev.x 470 and scrollX 100 give 130,
                    // clamped to 0..menuWidth.
                    scrollTo((scrollX + lastX - ev.x).toInt().coerceIn(0, menuWidth), 0)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    // Settles to the nearer end: with a 240 menu, scrollX 121 opens and 120
                    // closes.
                    if (scrollX > menuWidth / 2) open() else close()
                }
                dragging = false
            }
        }
        lastX = ev.x
        return true
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, 0)
            postInvalidateOnAnimation()
        }
    }

    private fun startDragIfHorizontal(ev: MotionEvent) {
        val dx = abs(ev.x - downX)
        // Only the first qualifying move starts a drag; a move more vertical than horizontal is
        // left to the list's own scrolling.
        if (!dragging && dx > touchSlop && dx > abs(ev.y - downY)) {
            dragging = true
            parent?.requestDisallowInterceptTouchEvent(true)
        }
    }

    private fun scrollSmoothly(x: Int) {
        scroller.startScroll(scrollX, 0, x - scrollX, 0)
        postInvalidateOnAnimation()
    }

    /** Closes the open rows other than the one a touch starts on. */
    class OnSwipeItemTouchListener : RecyclerView.SimpleOnItemTouchListener() {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            if (e.actionMasked == MotionEvent.ACTION_DOWN) {
                // Null when the touch falls between rows, and then every open row closes.
                val touched = rv.findChildViewUnder(e.x, e.y)
                for (i in 0 until rv.childCount) {
                    val row = rv.getChildAt(i)
                    if (row is SwipeItemLayout && row != touched && row.isOpen) {
                        row.close()
                    }
                }
            }
            return false
        }
    }
}
