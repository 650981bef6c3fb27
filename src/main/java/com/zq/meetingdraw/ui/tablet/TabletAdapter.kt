/*
 * Shows each Tablet as a row with its name, MAC address, a connected or disconnected status and a
 * top marker. The activity stores one connected MAC through setConnectedMac whenever the BLE state
 * changes. Each bind compares that MAC with the row's own MAC to choose the status text and
 * colour.
 */
package com.zq.meetingdraw.ui.tablet

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import com.zq.meetingdraw.R
import app.ui.binding.DeviceItemBinding
import com.zq.meetingdraw.vm.bean.Tablet
import library.common.framework.ui.adapter.recyclerview.BaseBindingAdapter
import library.common.framework.ui.adapter.recyclerview.BindingViewHolder

class TabletAdapter(activity: Activity) : BaseBindingAdapter<Any?>(activity, null, R.layout.tablet_list_item) {

    override fun getBindingClass(): Class<*> {
        return DeviceItemBinding::class.java
    }

    private var connectedMac: String? = null

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        // Items are held as Any?, so this cast expects every loaded item to be a Tablet; any other
        // item throws ClassCastException.
        val device = getItem(position) as Tablet
        (holder.binding as DeviceItemBinding).apply {
            nameText.text = device.name
            macAddressText.text = device.macAddress
            // This is exact string equality, so MACs that differ only in letter case count as
            // different, and a null connectedMac matches only a device whose MAC is also null.
            val isConnected = connectedMac == device.macAddress
            statusText.apply {
                setText(if (isConnected) R.string.tablet_status_connected else R.string.tablet_status_disconnected)
                setTextColor(
                    if (isConnected) {
                        ContextCompat.getColor(context, R.color.primary_color)
                    } else {
                        Color.parseColor("#FF8900")
                    }
                )
            }
            // Only isTop equal to 1 shows the marker; any other value uses GONE, so the image
            // takes no space.
            topImage.visibility = if (device.isTop == 1) View.VISIBLE else View.GONE
        }
    }


    /**
     * Every row is rebound because both the old and the new connected row may change, and neither
     * is tracked; passing null shows every row as disconnected.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setConnectedMac(mac: String?) {
        connectedMac = mac
        notifyDataSetChanged()
    }
}
