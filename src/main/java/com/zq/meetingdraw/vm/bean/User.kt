/*
 * Holds a user's id, access token, name, mobile, avatar and wxUnionId as a Parcelable value,
 * packed as six strings that are written and read in one shared order.
 */
package com.zq.meetingdraw.vm.bean

import android.os.Parcel
import android.os.Parcelable

data class User(
    val userId: String,
    val accessToken: String,
    val name: String?,
    val mobile: String,
    val avatar: String?,
    val wxUnionId: String?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            // Only userId, accessToken and mobile are asserted non-null. Name, avatar and
            // wxUnionId may come back null, matching their nullable types, because writeString
            // also accepts null.
            return User(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }


    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(userId)
            writeString(accessToken)
            writeString(name)
            writeString(mobile)
            writeString(avatar)
            writeString(wxUnionId)
        }
    }
}
