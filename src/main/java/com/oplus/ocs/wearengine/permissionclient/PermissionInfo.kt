/*
 * Carries a permission name and its isAuth flag across a Parcel.
 */
package com.oplus.ocs.wearengine.permissionclient

import android.os.Parcel
import android.os.Parcelable

/**
 * This class is permission info for p2p data transform
 */
data class PermissionInfo(val permission: String, val isAuth: Boolean) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them, string then byte. A null string
     * becomes "", and any nonzero byte means true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(permission)
        // The boolean is stored as one byte, 1 or 0, which the Parcel constructor turns back into
        // isAuth.
        parcel.writeByte(if (isAuth) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PermissionInfo> {
        override fun createFromParcel(parcel: Parcel): PermissionInfo {
            return PermissionInfo(parcel)
        }

        override fun newArray(size: Int): Array<PermissionInfo?> {
            return arrayOfNulls(size)
        }
    }
}
