/*
 * Holds a meeting's name, owner flag and code as a Parcelable. The fields are written and read in
 * the order name, owner, code.
 */
package com.zq.meetingdraw.vm.bean

import android.os.Parcel
import android.os.Parcelable

data class Meeting(val name: String, val owner: Boolean, val code: String): Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeInt(if(owner) 1 else 0)
        out.writeString(code)
    }

    companion object CREATOR: Parcelable.Creator<Meeting>{
        override fun createFromParcel(parcel: Parcel): Meeting {
            // The !! makes a null name or code fail with NullPointerException at read time, so
            // both strings must be non-null when written.
            return Meeting(
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Meeting?> {
            return arrayOfNulls(size)
        }

    }
}
