/*
 * Bundles a tablet's name, MAC address, lng and lat into a Parcelable value, which is written and
 * read back as four strings in one fixed order.
 */
package com.zq.meetingdraw.vm.bean

import android.os.Parcel
import android.os.Parcelable

data class TabletPayload(val name: String, val macAddress: String, val lng: String, val lat: String) :
    Parcelable {

    companion object CREATOR : Parcelable.Creator<TabletPayload> {
        override fun createFromParcel(parcel: Parcel): TabletPayload {
            // Reads name, MAC address, lng and lat in writeToParcel's order. Swapping two reads
            // would silently mix up fields, and a null string fails at !!.
            return TabletPayload(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<TabletPayload?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(name)
            writeString(macAddress)
            writeString(lng)
            writeString(lat)
        }
    }
}
