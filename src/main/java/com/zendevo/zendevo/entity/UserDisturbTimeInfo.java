/*
 * Holds a user id, start and end times as strings, and an on/off flag, and can be passed through
 * an Android Parcel.
 */
package com.zendevo.zendevo.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UserDisturbTimeInfo implements Parcelable {

    public String userId;
    public String startTime;
    public String endTime;
    public boolean isOpen;

    public UserDisturbTimeInfo(){

    }

    public UserDisturbTimeInfo(String userId, String startTime, String endTime, boolean isOpen) {
        this.userId = userId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.isOpen = isOpen;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly; the flag is
        // written as a byte, 1 for true and 0 for false.
        dest.writeString(this.userId);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeByte(this.isOpen ? (byte) 1 : (byte) 0);
    }

    protected UserDisturbTimeInfo(Parcel in) {
        this.userId = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        // Any non-zero byte reads as true.
        this.isOpen = in.readByte() != 0;
    }

    /**
     * Android uses this static CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<UserDisturbTimeInfo> CREATOR = new Creator<UserDisturbTimeInfo>() {
        @Override
        public UserDisturbTimeInfo createFromParcel(Parcel source) {
            return new UserDisturbTimeInfo(source);
        }

        @Override
        public UserDisturbTimeInfo[] newArray(int size) {
            return new UserDisturbTimeInfo[size];
        }
    };
}
