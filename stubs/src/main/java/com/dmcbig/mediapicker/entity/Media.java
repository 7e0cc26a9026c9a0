package com.dmcbig.mediapicker.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for dmcbig MediaPicker's picked item: the file's path. */
public class Media implements Parcelable {
    public String path;

    public Media(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in.readString());
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
}
