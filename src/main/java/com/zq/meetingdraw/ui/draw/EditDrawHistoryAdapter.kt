/*
 * Binds drawing history items into a selection grid: each cell loads the drawing's file into pic
 * and shows a selected or unselected mark from selectedItems. The delegate, the item listener and
 * the delete code change that set and then call notifyDataSetChanged so the marks redraw.
 */
package com.zq.meetingdraw.ui.draw

import android.app.Activity
import android.content.Context
import com.zq.meetingdraw.R
import app.ui.binding.ImagePairBinding
import app.device.DrawHistory
import loader.ImageLoader
import loader.DefaultImageLoader
import java.io.File
import java.util.LinkedHashSet
import library.common.framework.ui.adapter.recyclerview.BaseBindingAdapter
import library.common.framework.ui.adapter.recyclerview.BindingViewHolder

class EditDrawHistoryAdapter (activity: Activity)
    : BaseBindingAdapter<Any?>(activity,null,R.layout.draw_edit_history_list_item) {

    /**
     * Insertion-ordered. Membership follows DrawHistory's equals and hashCode, so tapping the same
     * item twice removes it.
     */
    val selectedItems = LinkedHashSet<DrawHistory>()

    /** For a page whose context is its activity. */
    constructor(context: Context) : this(context as Activity)

    /* the items, under the names the delete and select-all code read them by */
    val dataList: MutableList<Any?>
        get() = items
    /**
     * Skips anything that is not a DrawHistory, so its size can be smaller than itemCount.
     */
    val dataSource: List<DrawHistory>
        get() = items.filterIsInstance<DrawHistory>()



    override fun onBindViewHolder(holder: BindingViewHolder, i: Int) {
        // Every item is expected to be a DrawHistory; any other item type throws here.
        val history = getItem(i) as DrawHistory

        val b = holder.binding as ImagePairBinding

        val file = File(history.filePath)

        val pic = b.pic
        // A fresh DefaultImageLoader is built reflectively on every bind, which needs an
        // accessible no-argument constructor.
        val loader: ImageLoader? = try {
            DefaultImageLoader::class.java.newInstance() as ImageLoader
        } catch (e: InstantiationException) {
            e.printStackTrace()
            null
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            null
        }
        loader!!.load(context, pic, file)

        b.select.setImageResource(if (selectedItems.contains(history)) R.drawable.draw_history_selected else R.drawable.draw_history_unselected)

    }

    override fun getBindingClass(): Class<*> {
        return ImagePairBinding::class.java
    }


}
