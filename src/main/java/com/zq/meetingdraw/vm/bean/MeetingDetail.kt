/*
 * Holds one picture sent in a meeting, with its sender, send time, full and small picture URLs and
 * pixel size, as a Parcelable. Six strings are written first and then the two ints, and
 * createFromParcel reads them back in that same order.
 */
package com.zq.meetingdraw.vm.bean

import android.os.Parcel
import android.os.Parcelable

data class MeetingDetail(
    val userId: String, val userName: String?, val userAvatar: String?,
    val sendTime: String, val picUrl: String, val picUrlSmall: String,
    val picWidth: Int, val picHeight: Int
): Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(userId)
        // userName and userAvatar may be null; Parcel keeps the null, and createFromParcel reads
        // these two without !!.
        out.writeString(userName)
        out.writeString(userAvatar)
        out.writeString(sendTime)
        out.writeString(picUrl)
        out.writeString(picUrlSmall)
        out.writeInt(picWidth)
        out.writeInt(picHeight)
    }

    companion object CREATOR: Parcelable.Creator<MeetingDetail>{
        override fun createFromParcel(parcel: Parcel): MeetingDetail {
            // Any change to the write order must be mirrored here, or the fields shift: for
            // example, width would be read from the height slot.
            return MeetingDetail(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<MeetingDetail?> {
            return arrayOfNulls(size)
        }

    }
}
