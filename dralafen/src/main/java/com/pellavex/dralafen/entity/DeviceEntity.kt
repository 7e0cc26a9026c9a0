/*
 * Device record of three strings that can be passed in a Parcel. writeToParcel writes pid, name
 * and mac, and the Parcel constructor reads them back in that same order, so the two must stay
 * matched.
 */
package com.pellavex.dralafen.entity

import android.os.Parcel
import android.os.Parcelable

data class DeviceEntity(
    val pid: String,
    val name: String,
    val mac: String
) : Parcelable {
    /**
     * Each readString()!! throws if the parcel holds a null string at that position.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(pid)
        writeString(name)
        writeString(mac)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceEntity> = object : Parcelable.Creator<DeviceEntity> {
            override fun createFromParcel(source: Parcel): DeviceEntity = DeviceEntity(source)
            override fun newArray(size: Int): Array<DeviceEntity?> = arrayOfNulls(size)
        }
    }
}
