package com.oplus.ocs.wearengine.bean

import android.os.Parcel
import android.os.Parcelable

import com.oplus.ocs.wearengine.common.Result
import com.oplus.ocs.wearengine.common.Status

/**
 * This class implements the Parcelable interface that defines each field data to be serialized
 * @param fileTransferPackageName file transfer program packet name
 * @param status Returns the status
 */
data class FileTransferPackageNameParcelable(
    val fileTransferPackageName: String,
    override val status: Status
) : Result, Parcelable {
    /**
     * The status is abnormal
     * @param status The status after failure
     */
    constructor(status: Status) : this("", status)

    /**
     * The status is normal and the status is set to success
     * @param fileTransferPackageName The name of the file transfer package
     */
    constructor(fileTransferPackageName: String) : this(fileTransferPackageName, Status.SUCCESS)

    /**
     * This constructor is used to deserialize from parcel object into FileTransferPackageNameParcelable
     * @param parcel Parcel object that contains item value
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(),
        parcel.readParcelable(Status::class.java.classLoader) ?: Status(8)
    )

    /**
     * Describe the kinds of special objects contained in this Parcelable instance’s marshaled representation
     * @return a bitmask indicating the set of special object types marshalled by the Parcelable
     */
    override fun describeContents() = 0

    /**
     * Flatten this object in to a Parcel
     * @param parcel The Parcel in which the object should be written
     * @param flags Additional flags about how the object should be written
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null read back becomes empty via orEmpty, the same default the status-only constructor
        // uses, so check status to tell failure apart.
        parcel.writeString(fileTransferPackageName)
        // Written after the name with the caller's flags; reading must keep the name-then-status
        // order.
        parcel.writeParcelable(status, flags)
    }

    /**
     * used to create a FileTransferPackageNameParcelable instance from a Parcel
     */
    companion object CREATOR : Parcelable.Creator<FileTransferPackageNameParcelable> {
        /**
         * A missing status decodes as Status(8) rather than null.
         */
        override fun createFromParcel(parcel: Parcel): FileTransferPackageNameParcelable =
            FileTransferPackageNameParcelable(parcel)

        override fun newArray(size: Int): Array<FileTransferPackageNameParcelable?> =
            arrayOfNulls(size)
    }
}
