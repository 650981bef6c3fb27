package library.common.framework.ui.adapter.recyclerview

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Reports taps on a RecyclerView's rows by adapter position (added with addOnItemTouchListener).
 * The touches still reach the rows, so their own click listeners keep working.
 */
open class ItemClickListener : RecyclerView.SimpleOnItemTouchListener() {

    private var detector: GestureDetector? = null

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // Built on the first touch because it needs the RecyclerView's context, then kept for
        // later gestures.
        val gestures = detector ?: GestureDetector(rv.context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(event: MotionEvent): Boolean {
                val row = rv.findChildViewUnder(event.x, event.y) ?: return false
                val position = rv.getChildAdapterPosition(row)
                // NO_POSITION means the row is leaving or the adapter has pending changes; such
                // taps are dropped.
                if (position != RecyclerView.NO_POSITION) {
                    onItemTap(rv, row, event, position)
                }
                return false
            }
        }).also { detector = it }
        gestures.onTouchEvent(e)
        // Never intercepts, so the touch still reaches the rows.
        return false
    }

    protected open fun onItemTap(rv: RecyclerView, row: View, event: MotionEvent, position: Int) {
        onItemClick(position)
    }

    open fun onItemClick(position: Int) {}
}
