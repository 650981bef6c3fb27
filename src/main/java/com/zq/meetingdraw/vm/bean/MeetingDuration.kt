/*
 * Pairs a readable duration label with an int time value, as a Parcelable that writes and reads
 * the label first.
 */
package com.zq.meetingdraw.vm.bean

import android.os.Parcel
import android.os.Parcelable

data class MeetingDuration(val timeDesc: String, val time: Int): Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    /**
     * String conversion returns only the label, so a string template shows "timeDesc" and never
     * the numeric time.
     */
    override fun toString(): String {
        return timeDesc
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(timeDesc)
        out.writeInt(time)
    }

    companion object CREATOR: Parcelable.Creator<MeetingDuration>{
        override fun createFromParcel(parcel: Parcel): MeetingDuration {
            return MeetingDuration(parcel.readString()!!, parcel.readInt())
        }

        override fun newArray(size: Int): Array<MeetingDuration?> {
            return arrayOfNulls(size)
        }

    }
}
