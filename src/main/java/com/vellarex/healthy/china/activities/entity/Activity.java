/*
 * Carries one activity's id, name, image path and two epoch-millisecond times between screens as a
 * Parcelable. writeToParcel writes the five fields, and the Parcel constructor, reached through
 * CREATOR, reads them back in the same order.
 */
package com.vellarex.healthy.china.activities.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 活动: the latest activity, filled by Gson from lastActivity and passed to the works search as an
 * intent extra. Times are epoch milliseconds.
 */
public class Activity implements Parcelable {

    private int id;
    private String name;
    private String imagePath;
    private long endtTime;
    private long createTime;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImagePath() {
        return imagePath;
    }

    public long getEndtTime() {
        return endtTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read in exactly this order; a new field has to be added at
        // the same place in both methods, or every later value is read from the wrong bytes.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.imagePath);
        dest.writeLong(this.endtTime);
        dest.writeLong(this.createTime);
    }

    public Activity() {
    }

    protected Activity(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.imagePath = in.readString();
        this.endtTime = in.readLong();
        this.createTime = in.readLong();
    }

    /**
     * Android finds this static field by its name to rebuild Activity objects and arrays from a
     * Parcel.
     */
    public static final Creator<Activity> CREATOR = new Creator<Activity>() {
        @Override
        public Activity createFromParcel(Parcel source) {
            return new Activity(source);
        }

        @Override
        public Activity[] newArray(int size) {
            return new Activity[size];
        }
    };
}
