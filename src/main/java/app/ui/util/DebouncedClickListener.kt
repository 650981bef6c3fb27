/*
 * Drops clicks that arrive within 500 ms of the last accepted click and passes the rest to
 * onSingleClick.
 */
package app.ui.util

import android.view.View
import java.util.Calendar

/**
 * 带防抖功能的OnClickListener
 */
abstract class DebouncedClickListener : View.OnClickListener {

    var lastClickTime: Long = 0
    override fun onClick(view: View) {
        val currentTime: Long = Calendar.getInstance().timeInMillis
        // The check is strict, so a click exactly 500 ms later is dropped; the first click always
        // passes because lastClickTime starts at 0.
        if (currentTime - lastClickTime > 500) {
            lastClickTime = currentTime
            onSingleClick(view)
        }
    }

    /**
     * 防抖后真正处理的点击
     */
    abstract fun onSingleClick(v: View)
}
