/*
 * Holds one report's fields and passes them between Android components as a Parcelable, writing
 * and reading them in one fixed order.
 */
package com.pellavex.dralafen.network

import android.os.Parcel
import android.os.Parcelable

data class Report(
        val isLongReport:Boolean = false,
        val dataTimestamp:String?,
        val version:String?,
        val key:String?,
        val reportTimestamp: String?,
        val reportNo:String?,
        val startTimestamp: String?,
        val endTimestamp: String?
): Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them; reordering either side puts
     * strings into the wrong properties.
     */
    constructor(source: Parcel) : this(
            1 == source.readInt(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The boolean is written as an int, 1 for true and 0 for false, and the constructor reads
        // any other value as false.
        dest.writeInt((if (isLongReport) 1 else 0))
        dest.writeString(dataTimestamp)
        dest.writeString(version)
        dest.writeString(key)
        dest.writeString(reportTimestamp)
        dest.writeString(reportNo)
        dest.writeString(startTimestamp)
        dest.writeString(endTimestamp)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * Exposed as a static field so the Android framework can find CREATOR.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Report> = object : Parcelable.Creator<Report> {
            override fun createFromParcel(source: Parcel): Report {
                return Report(source)
            }

            override fun newArray(size: Int): Array<Report?> {
                return arrayOfNulls(size)
            }
        }
    }

}
