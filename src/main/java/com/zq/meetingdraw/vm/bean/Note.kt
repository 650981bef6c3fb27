/*
 * Holds a note's id, title, short and full content, font size level and publish date as a
 * Parcelable. Its six fields are written and read in the same fixed order.
 */
package com.zq.meetingdraw.vm.bean

import android.os.Parcel
import android.os.Parcelable
import com.zq.meetingdraw.service.FontSizeEnum

data class Note(
    val id: String, val title: String, val shortContent: String?,
    val content: String?, val fontSizeLevel: Int = FontSizeEnum.Small.level, val publishDate: String
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(title)
        out.writeString(shortContent)
        out.writeString(content)
        // The level is always written, so on read the stored value replaces the FontSizeEnum.Small
        // default; that default applies only to direct construction.
        out.writeInt(fontSizeLevel)
        out.writeString(publishDate)
    }

    companion object CREATOR: Parcelable.Creator<Note>{
        override fun createFromParcel(parcel: Parcel): Note {
            // id, title and publishDate are read with !!, so a null in any of them throws, while
            // both content fields may stay null.
            return Note(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Note?> {
            return arrayOfNulls(size)
        }

    }
}
