/*
 * Carries a tablet's id, name, MAC address and isTop flag, and writes them to a Parcel and reads
 * them back in one fixed field order so the value can pass between Android components.
 */
package com.zq.meetingdraw.vm.bean

import android.os.Parcel
import android.os.Parcelable

data class Tablet(val id: String, var name: String, val macAddress: String, var isTop: Int = 0) :
    Parcelable {

    companion object CREATOR : Parcelable.Creator<Tablet> {
        override fun createFromParcel(parcel: Parcel): Tablet {
            // Reads in the same order writeToParcel writes, and a null string here throws at the
            // !! assertion.
            return Tablet(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<Tablet?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(id)
            writeString(name)
            writeString(macAddress)
            writeInt(isTop)
        }
    }
}
