/*
 * Lists strings as rows of the user menu item layout, each row's menu text set to the string at
 * its position.
 */
package com.zq.meetingdraw.ui.user

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.zq.meetingdraw.R
import app.ui.binding.MenuBinding
import library.common.framework.ui.adapter.recyclerview.BaseBindingAdapter
import library.common.framework.ui.adapter.recyclerview.BindingViewHolder

class MenuAdapter(activity: Activity?, data: List<String>) :
    BaseBindingAdapter<String>(activity, data, R.layout.user_menu_item) {

    /**
     * The base adapter builds each holder's binding from this type, so the cast in
     * onBindViewHolder relies on it.
     */
    override fun getBindingClass(): Class<*> {
        return MenuBinding::class.java
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val menuBinding = holder.binding as MenuBinding
        menuBinding.menu.text = getItem(position)
    }
}
