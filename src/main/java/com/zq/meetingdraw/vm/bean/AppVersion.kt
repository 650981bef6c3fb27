/*
 * Holds an app release's version name, code, download URL and force flag, and flattens them into
 * an Android Parcel. writeToParcel and CREATOR.createFromParcel must keep the same field order,
 * because a Parcel is read back in sequence.
 */
package com.zq.meetingdraw.vm.bean

import android.os.Parcel
import android.os.Parcelable

data class AppVersion(
    val versionName: String, val versionCode: Int, val downloadUrl: String, val force: Boolean = false
): Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(versionName)
        out.writeInt(versionCode)
        out.writeString(downloadUrl)
        // The force flag is stored as the int 1 or 0, and any non-zero int reads back as true.
        out.writeInt(if(force) 1 else 0)
    }

    companion object CREATOR: Parcelable.Creator<AppVersion>{
        override fun createFromParcel(parcel: Parcel): AppVersion {
            return AppVersion(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<AppVersion?> {
            return arrayOfNulls(size)
        }

    }
}
