package com.oplus.ocs.wearengine.bean

import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable

import com.oplus.ocs.wearengine.common.Result
import com.oplus.ocs.wearengine.common.Status

/**
 * This class implements the [Parcelable] interface that defines each field data to be serialized
 * @param iBinder Returns the [IBinder]
 * @param status Returns the status.
 */
data class BinderParcelable(
    val iBinder: IBinder?,
    override val status: Status
) : Result, Parcelable {
    /**
     * The status is abnormal and the iBinder is null
     * @param status The status after failure
     */
    constructor(status: Status) : this(null, status)

    /**
     * The status is normal and the status is set to success
     * @param iBinder Returned by [IBinder]
     */
    constructor(iBinder: IBinder) : this(iBinder, Status.SUCCESS)

    /**
     * This constructor is used to deserialize from parcel object into BinderParcelable
     * @param parcel Parcel object that contains item value
     */
    constructor(parcel: Parcel) : this(
        iBinder = parcel.readStrongBinder(),
        status = parcel.readParcelable(Status::class.java.classLoader) ?: Status(8)
    )

    /**
     * Describe the kinds of special objects contained in this Parcelable instance’s marshaled representation
     * @return a bitmask indicating the set of special object types marshalled by the Parcelable.
     */
    override fun describeContents(): Int = 0

    /**
     * Flatten this object in to a Parcel
     * @param parcel The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null iBinder is written too, so readStrongBinder gives null back, matching the
        // status-only constructor.
        parcel.writeStrongBinder(iBinder)
        // Status follows the binder, and the Parcel constructor reads in the same order,
        // substituting Status(8) if null.
        parcel.writeParcelable(status, flags)
    }

    /**
     * used to create a BinderParcelable instance from a Parcel
     */
    companion object CREATOR : Parcelable.Creator<BinderParcelable> {
        /**
         * Decoding never yields a null status, but iBinder can still be null.
         */
        override fun createFromParcel(parcel: Parcel): BinderParcelable =
            BinderParcelable(parcel)

        override fun newArray(size: Int): Array<BinderParcelable?> =
            arrayOfNulls(size)
    }
}
