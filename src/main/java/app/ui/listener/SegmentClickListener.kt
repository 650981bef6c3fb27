/*
 * Handles clicks for two segment-style targets chosen by type: type 0 for a ListPage, and any
 * other value for a FontSizeSegmentView. extra carries the per-click argument, an optional click
 * listener for the list or the FontSizeEnum of the tapped segment.
 */
package app.ui.listener

import android.view.View

import com.zq.meetingdraw.service.FontSizeEnum
import com.zq.meetingdraw.ui.note.widget.FontSizeSegmentView

/**
 * Page动作的点击事件
 *
 */
class SegmentClickListener (
    /** Listener类型*/
    @JvmField val type: Int,
    /** Listener持有的Page */
    @JvmField val target: Any?,
    /** 附加参数 */
    @JvmField val extra: Any?,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                (target as ListPage).let {
                    // A non-null listener in extra takes over the click entirely; without one, the
                    // page shows loading and calls its loader's refresh with true.
                    val listener = extra as View.OnClickListener?
                    if (listener != null) {
                        listener.onClick(v)
                    } else {
                        it.showLoading()
                        it.loader.refresh(true)
                    }
                }
            }
            else -> {
                (target as FontSizeSegmentView).let {
                    val fse = extra as FontSizeEnum
                    for (i in 0 until it.childCount) {
                        val child = it.getChildAt(i)
                        // The tapped child is disabled and every other child is enabled, so the
                        // current segment can't be pressed again; if v is null, all children end
                        // up enabled.
                        child.isEnabled = child != v
                    }
                    // The chosen size reaches the segment view's listener, if one is set, only
                    // after the enabled states are updated.
                    it.listener?.invoke(fse)
                }
            }
        }
    }
}
