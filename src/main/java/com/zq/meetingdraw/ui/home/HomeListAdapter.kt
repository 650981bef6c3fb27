/*
 * Binds each DrawHistory row: the image at the item's filePath is loaded into pic, and the
 * snapshot marker shows only for snapshot items.
 */
package com.zq.meetingdraw.ui.home

import android.app.Activity
import android.view.View
import com.zq.meetingdraw.R
import app.ui.binding.SnapshotBinding
import loader.DefaultImageLoader
import library.common.framework.ui.adapter.recyclerview.BaseBindingAdapter
import library.common.framework.ui.adapter.recyclerview.BindingViewHolder
import loader.ImageLoader
import app.device.DrawHistory
import java.io.File

class HomeListAdapter(activity: Activity) : BaseBindingAdapter<DrawHistory>(
    activity,
    null,
    R.layout.home_list_item
) {

    override fun onBindViewHolder(holder: BindingViewHolder, i: Int) {
        val item = getItem(i)
        val binding = holder.binding as SnapshotBinding
        val file = File(item.filePath)
        // A new DefaultImageLoader is built by reflection on every bind; either reflective failure
        // prints its stack trace and yields null.
        val loader: ImageLoader? = try {
            DefaultImageLoader::class.java.newInstance()
        } catch (e: InstantiationException) {
            e.printStackTrace()
            null
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            null
        }
        loader!!.load(context, binding.pic, file)
        binding.snapshot.visibility =
            if (item.isSnapshot) View.VISIBLE else View.GONE
    }

    /**
     * onBindViewHolder casts holder.binding to this same class, so the two must stay in step.
     */
    override fun getBindingClass(): Class<*> {
        return SnapshotBinding::class.java
    }
}
