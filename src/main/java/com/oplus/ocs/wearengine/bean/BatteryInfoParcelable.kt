package com.oplus.ocs.wearengine.bean

import android.os.Parcel
import android.os.Parcelable

import com.oplus.ocs.wearengine.capabilityclient.BatteryInfo
import com.oplus.ocs.wearengine.common.Status

/**
 * This class implements the [Parcelable] interface that defines each field data to be serialized
 * @param currentBattery Returns current battery
 * @param status Returns the status.
 */
data class BatteryInfoParcelable(
    override val currentBattery: Int,
    override val status: Status
) : BatteryInfo, Parcelable {
    /**
     * There is an error in the capability of getting battery
     * @param status Returns the status.
     */
    constructor(status: Status) : this(-1, status)

    /**
     * This constructor is used to deserialize from parcel object into BatteryInfoParcelable
     * @param parcel Parcel object that contains item value
     */
    constructor(parcel: Parcel) : this(
        currentBattery = parcel.readInt(),
        status = parcel.readParcelable(Status::class.java.classLoader) ?: Status(
            8
        )
    )

    /**
     * Describe the kinds of special objects contained in this Parcelable instance’s marshaled representation
     * @return a bitmask indicating the set of special object types marshalled by the Parcelable.
     */
    override fun describeContents(): Int = 0

    /**
     * Flatten this object in to a Parcel
     * @param dest The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Write order must match the Parcel constructor: the battery int first, then the status.
        dest.writeInt(currentBattery)
        // Written with flags 0, so the caller's flags are not passed on to the status.
        dest.writeParcelable(status, 0)
    }

    /**
     * used to create a BatteryInfoParcelable instance from a Parcel
     */
    companion object CREATOR : Parcelable.Creator<BatteryInfoParcelable> {
        /**
         * A missing status decodes as Status(8), so status is never null after reading.
         */
        override fun createFromParcel(parcel: Parcel): BatteryInfoParcelable =
            BatteryInfoParcelable(parcel)

        /**
         * Entries start null until the framework fills them.
         */
        override fun newArray(size: Int): Array<BatteryInfoParcelable?> =
            arrayOfNulls(size)
    }
}
