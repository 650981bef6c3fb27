/*
 * Carries a note's id, title, content and font size level as a Parcelable, written and read in
 * that order.
 */
package com.zq.meetingdraw.vm.bean

import android.os.Parcel
import android.os.Parcelable

data class NotePayload(
    val id: String?, val title: String, val content: String, val fontSizeLevel: Int
): Parcelable{
    override fun describeContents(): Int {
       return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(title)
        out.writeString(content)
        out.writeInt(fontSizeLevel)
    }

    companion object CREATOR: Parcelable.Creator<NotePayload>{
        /**
         * id is read without !!, so a null id survives the round trip, while a null title or
         * content throws NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): NotePayload =
            NotePayload(parcel.readString(), parcel.readString()!!, parcel.readString()!!,
                parcel.readInt())

        override fun newArray(size: Int): Array<NotePayload?> {
            return arrayOfNulls(size)
        }

    }
}
