/*
 * Lets a drag from the left edge move the content child right through ViewDragHelper, which
 * receives touches only while enableGesture is set. Capture notifies the listeners, and release
 * picks a settle target from speed or distance. computeScroll then advances the settle, and
 * reaching idle reports the end. When the content went off screen, SwipeListenerEx listeners are
 * also asked to finish the activity. setContentView must name a child of this layout, or
 * tryCaptureView never matches.
 */
package library.common.framework.ui.swipeback

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper

/**
 * Holds an activity's content (setContentView) so that a drag from the left edge slides it away;
 * released far enough (a third of the width, or flung right) it slides out and the SwipeListenerEx
 * listeners finish the activity, otherwise it slides back.
 */
class SwipeBackLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface SwipeListener {
        fun onSwipeStart()

        fun onSwipeEnd()

        /** The drag begins: the activity beneath should become visible. */
        fun makeTranslucent()
    }

    interface SwipeListenerEx : SwipeListener {
        fun finishActivity()
    }

    private val listeners = ArrayList<SwipeListener>()
    private var content: View? = null
    private var enableGesture = true
    /**
     * Decided on release, read when the drag goes idle, and reset at each capture.
     */
    private var finishing = false

    private val dragHelper: ViewDragHelper = ViewDragHelper.create(this, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int): Boolean =
            child == content && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId)

        override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
            finishing = false
            for (listener in listeners) {
                listener.makeTranslucent()
                listener.onSwipeStart()
            }
        }

        override fun getViewHorizontalDragRange(child: View): Int = width

        // Keeps the content between its normal place and one full width to the right.
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int = left.coerceIn(0, width)

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            // On a 1080-wide layout, a slow release at left 361 finishes, while one at 360 slides
            // back.
            finishing = xvel > dragHelper.minVelocity || releasedChild.left > width / 3
            dragHelper.settleCapturedViewAt(if (finishing) width else 0, 0)
            postInvalidateOnAnimation()
        }

        override fun onViewDragStateChanged(state: Int) {
            if (state != ViewDragHelper.STATE_IDLE) {
                return
            }
            // Iterates over a copy, so a listener may add listeners while being notified.
            for (listener in ArrayList(listeners)) {
                listener.onSwipeEnd()
                if (finishing && listener is SwipeListenerEx) {
                    listener.finishActivity()
                }
            }
        }
    }).also { it.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT) }

    fun addSwipeListener(listener: SwipeListener) {
        listeners.add(listener)
    }

    /** The child that the gesture moves. */
    fun setContentView(view: View) {
        content = view
    }

    fun setEnableGesture(enable: Boolean) {
        enableGesture = enable
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        enableGesture && dragHelper.shouldInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!enableGesture) {
            return super.onTouchEvent(event)
        }
        dragHelper.processTouchEvent(event)
        return true
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation()
        }
    }
}
