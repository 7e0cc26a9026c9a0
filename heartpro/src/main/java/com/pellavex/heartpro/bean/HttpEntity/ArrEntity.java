/*
 * A Parcelable pair of a text value and a count. It travels between Android components by writing
 * and reading the same two fields.
 */
package com.pellavex.heartpro.bean.HttpEntity;

import android.os.Parcel;
import android.os.Parcelable;

public class ArrEntity implements Parcelable {
    public String arr;
    public int num;

    public ArrEntity(String arr, int num) {
        this.arr = arr;
        this.num = num;
    }

    protected ArrEntity(Parcel in) {
        // Reads must follow writeToParcel's order, string then int; reordering either side
        // corrupts both values.
        arr = in.readString();
        num = in.readInt();
    }

    public static final Creator<ArrEntity> CREATOR = new Creator<ArrEntity>() {
        @Override
        public ArrEntity createFromParcel(Parcel in) {
            return new ArrEntity(in);
        }

        @Override
        public ArrEntity[] newArray(int size) {
            return new ArrEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(arr);
        parcel.writeInt(num);
    }
}
