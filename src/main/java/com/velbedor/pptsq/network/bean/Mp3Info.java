/*
 * Immutable name-and-path pair that can pass between Android components as a Parcelable.
 */
package com.velbedor.pptsq.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A file picked on the device: its name and its path. */
public class Mp3Info implements Parcelable {
    private final String fileName;
    private final String url;

    public Mp3Info(String fileName, String url) {
        this.fileName = fileName;
        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in createFromParcel, fileName first and then
        // url; swapping either side silently swaps the two values.
        dest.writeString(fileName);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Mp3Info> CREATOR = new Creator<Mp3Info>() {
        // Java evaluates arguments left to right, so the first readString goes to fileName.
        public Mp3Info createFromParcel(Parcel in) { return new Mp3Info(in.readString(), in.readString()); }
        public Mp3Info[] newArray(int size) { return new Mp3Info[size]; }
    };

    public String getFileName() { return fileName; }
    public String getUrl() { return url; }
}
