// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package com.oplus.ocs.wearengine.bean

import android.os.Parcel
import android.os.Parcelable
import com.oplus.ocs.wearengine.common.Status
import com.oplus.ocs.wearengine.permissionclient.PermissionInfo
import com.oplus.ocs.wearengine.permissionclient.PermissionResult

class PermissionResultParcelable(private val infos: java.util.ArrayList<PermissionInfo>, override val status: Status) :
    PermissionResult, Parcelable {
    constructor(status: Status) : this(java.util.ArrayList(), status)

    override fun getPermissionInfo(): java.util.ArrayList<PermissionInfo> = infos
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(infos)
        dest.writeParcelable(status, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PermissionResultParcelable> = object : Parcelable.Creator<PermissionResultParcelable> {
            override fun createFromParcel(p: Parcel) = PermissionResultParcelable(
                p.createTypedArrayList(PermissionInfo.CREATOR) ?: java.util.ArrayList(),
                p.readParcelable(Status::class.java.classLoader) ?: Status(8)
            )
            override fun newArray(size: Int): Array<PermissionResultParcelable?> = arrayOfNulls(size)
        }
    }
}
