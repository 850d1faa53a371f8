// Stand-in for the OPPO WearEngine SDK (not served by any registry): called members only.
package com.oplus.ocs.wearengine.bean

import android.os.Parcel
import android.os.Parcelable
import com.oplus.ocs.wearengine.common.Result
import com.oplus.ocs.wearengine.common.Status

/** A message from the watch: its path and bytes. */
class MessageEventParcelable(val path: String, val data: ByteArray, override val status: Status) : Result, Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(path)
        dest.writeByteArray(data)
        dest.writeParcelable(status, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MessageEventParcelable> = object : Parcelable.Creator<MessageEventParcelable> {
            override fun createFromParcel(p: Parcel) = MessageEventParcelable(
                p.readString() ?: "", p.createByteArray() ?: ByteArray(0),
                p.readParcelable(Status::class.java.classLoader) ?: Status(8)
            )
            override fun newArray(size: Int): Array<MessageEventParcelable?> = arrayOfNulls(size)
        }
    }
}
