package com.oplus.ocs.wearengine.bean

import android.os.Parcel
import android.os.Parcelable

import com.oplus.ocs.wearengine.capabilityclient.BindDeviceInfo
import com.oplus.ocs.wearengine.capabilityclient.BindDeviceList
import com.oplus.ocs.wearengine.common.Status

import java.util.ArrayList

/**
 * This class implements the [Parcelable] interface that defines each field data to be serialized
 * @param deviceList The device list of device information bound to the mobile phone
 * @param status Returns the status.
 */
data class DeviceListParcelable(
    override val deviceList: ArrayList<BindDeviceInfo>,
    override val status: Status
) : BindDeviceList, Parcelable {

    /**
     * The status is abnormal and the device list is empty
     * @param status The element is empty when the status is abnormal
     */
    constructor(status: Status) : this(arrayListOf(), status)

    /**
     * This constructor is used to deserialize from parcel object into DeviceListParcelable
     * @param parcel Parcel object that contains item value
     */
    constructor(parcel: Parcel) : this(
        deviceList = parcel.createTypedArrayList(BindDeviceInfo.CREATOR) ?: arrayListOf(),
        status = parcel.readParcelable(Status::class.java.classLoader)
            ?: Status(8)
    )

    /**
     * Describe the kinds of special objects contained in this Parcelable instance’s marshaled representation
     * @return a bitmask indicating the set of special object types marshalled by the Parcelable.
     */
    override fun describeContents() = 0

    /**
     * Flatten this object in to a Parcel
     * @param dest The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Pairs with createTypedArrayList(BindDeviceInfo.CREATOR) in the Parcel constructor; the
        // list must precede the status.
        dest.writeTypedList(deviceList)
        // Flags are always 0 here, whatever the caller passes; a null status reads back as
        // Status(8).
        dest.writeParcelable(status, 0)
    }

    /**
     * used to create a DeviceListParcelable instance from a Parcel
     */
    companion object CREATOR : Parcelable.Creator<DeviceListParcelable> {
        /**
         * A null list from the parcel becomes an empty list, so deviceList is never null after
         * decoding.
         */
        override fun createFromParcel(parcel: Parcel): DeviceListParcelable =
            DeviceListParcelable(parcel)

        override fun newArray(size: Int): Array<DeviceListParcelable?> =
            arrayOfNulls(size)
    }
}
