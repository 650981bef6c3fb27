/*
 * Turns a row tap into a tap on one of the row's views. onItemTap searches the tapped row for a
 * view whose id is in the adapter's clickIds, then passes that view and the position to
 * onItemClick(position, view).
 */
package library.common.framework.ui.adapter.recyclerview

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** Reports taps on the row views whose ids are in the adapter's (BaseBindingAdapter) clickIds. */
open class OnItemClickAdapter : ItemClickListener() {

    override fun onItemTap(rv: RecyclerView, row: View, event: MotionEvent, position: Int) {
        // Any other adapter, or no adapter, reports nothing.
        val ids = (rv.adapter as? BaseBindingAdapter<*>)?.clickIds ?: return
        hit(row, event.rawX.toInt(), event.rawY.toInt(), ids)?.let { onItemClick(position, it) }
    }

    private fun hit(view: View, x: Int, y: Int, ids: Set<Int>): View? {
        val rect = Rect()
        if (view.visibility != View.VISIBLE || !view.getGlobalVisibleRect(rect) || !rect.contains(x, y)) {
            return null
        }
        if (view.id in ids) {
            return view
        }
        if (view is ViewGroup) {
            // Children are tried last first, so the view drawn on top wins where children overlap.
            for (i in view.childCount - 1 downTo 0) {
                hit(view.getChildAt(i), x, y, ids)?.let { return it }
            }
        }
        return null
    }

    open fun onItemClick(position: Int, v: View) {}
}
