// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package com.oplus.ocs.wearengine.capabilityclient

import android.os.Parcel
import android.os.Parcelable

data class BindDeviceInfo(val deviceUniqueId: String, val deviceName: String) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(deviceUniqueId)
        dest.writeString(deviceName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BindDeviceInfo> = object : Parcelable.Creator<BindDeviceInfo> {
            override fun createFromParcel(p: Parcel) = BindDeviceInfo(p.readString() ?: "", p.readString() ?: "")
            override fun newArray(size: Int): Array<BindDeviceInfo?> = arrayOfNulls(size)
        }
    }
}
