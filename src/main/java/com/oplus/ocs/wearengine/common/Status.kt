/*
 * Status carries a numeric code and an optional message as a Parcelable value that acts as its own
 * Result status. Code 0 counts as success. When no message is set, statusMessage falls back to the
 * text CommonStatusCodes gives for the code.
 */
package com.oplus.ocs.wearengine.common

import android.os.Parcel
import android.os.Parcelable

data class Status @JvmOverloads constructor(val code: Int, val message: String? = null) : Result, Parcelable {

  override val status: Status
    get() = this

  /**
   * Reads the int and then the string, in the same order writeToParcel writes them, so changing
   * one side without the other corrupts unparceling.
   */
  constructor(source: Parcel) : this(source.readInt(), source.readString())

  override fun describeContents(): Int = 0

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Status) return false
    if (code != other.code) return false
    if (message != other.message) return false
    return true
  }

  val statusCode: Int
    get() = code

  val statusMessage: String
    get() = message ?: CommonStatusCodes.getStatusCodeString(code)

  override fun hashCode(): Int {
    var result = code.hashCode()
    result = 31 * result + (message?.hashCode() ?: 0)
    return result
  }

  val isSuccess: Boolean
    get() = code == 0

  override fun toString(): String = "Status(code=$code, message=$message)"

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeInt(code)
    dest.writeString(message)
  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<Status> = object : Parcelable.Creator<Status> {
      override fun createFromParcel(source: Parcel): Status = Status(source)

      override fun newArray(size: Int): Array<Status?> = arrayOfNulls(size)
    }

    /**
     * SUCCESS is a shared success value with code 0 and a null message.
     */
    @JvmField
    val SUCCESS = Status(0)

  }

}
