/*
 * Holds one level entry with a parentId link and an isSelected flag, and passes it between Android
 * components as a Parcelable; the constructor must read the fields in the order writeToParcel
 * writes them.
 */
package com.vellarex.framework.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ContactLevel implements Parcelable{

    public int id;
    public int index;
    public String name;
    public int parentId;
    public boolean isSelected;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.index);
        dest.writeString(this.name);
        dest.writeInt(this.parentId);
        // isSelected is stored as one byte, 1 for true and 0 for false; the constructor treats any
        // nonzero byte as true.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    public ContactLevel() {
    }

    protected ContactLevel(Parcel in) {
        this.id = in.readInt();
        this.index = in.readInt();
        this.name = in.readString();
        this.parentId = in.readInt();
        this.isSelected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ContactLevel> CREATOR = new Parcelable
            .Creator<ContactLevel>() {
        @Override
        public ContactLevel createFromParcel(Parcel source) {
            return new ContactLevel(source);
        }

        @Override
        public ContactLevel[] newArray(int size) {
            return new ContactLevel[size];
        }
    };
}
