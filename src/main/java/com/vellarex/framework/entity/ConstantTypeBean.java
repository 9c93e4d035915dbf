/*
 * Holds one named constant entry (id, index, name, type, value) and passes it between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the five fields in
 * the same order, and CREATOR rebuilds instances from that stream.
 */
package com.vellarex.framework.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * app常量定义bean
 */
public class ConstantTypeBean implements Parcelable {

    public int id;
    public int index;
    public String name;
    public String type;
    public String value;

    /**
     * Returns the name alone, so anything that turns the bean into text shows only the name, or
     * "null" in string concatenation when name is unset.
     */
    @Override
    public String toString() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.index);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.value);
    }

    public ConstantTypeBean() {
    }

    protected ConstantTypeBean(Parcel in) {
        this.id = in.readInt();
        this.index = in.readInt();
        this.name = in.readString();
        this.type = in.readString();
        this.value = in.readString();
    }

    public static final Parcelable.Creator<ConstantTypeBean> CREATOR = new Parcelable
            .Creator<ConstantTypeBean>() {
        @Override
        public ConstantTypeBean createFromParcel(Parcel source) {
            return new ConstantTypeBean(source);
        }

        @Override
        public ConstantTypeBean[] newArray(int size) {
            return new ConstantTypeBean[size];
        }
    };
}
