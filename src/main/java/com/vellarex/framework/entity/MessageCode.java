/*
 * Wraps a single msgCode string so it can be passed between Android components as a Parcelable;
 * the parcel holds just that one string.
 */
package com.vellarex.framework.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息状态响应类
 */
public class MessageCode implements Parcelable{

    public String msgCode;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.msgCode);
    }

    public MessageCode() {
    }

    /**
     * Reads back the one string that writeToParcel wrote; a null msgCode comes back as null,
     * because Parcel strings keep null.
     */
    protected MessageCode(Parcel in) {
        this.msgCode = in.readString();
    }

    public static final Parcelable.Creator<MessageCode> CREATOR = new Parcelable
            .Creator<MessageCode>() {
        @Override
        public MessageCode createFromParcel(Parcel source) {
            return new MessageCode(source);
        }

        @Override
        public MessageCode[] newArray(int size) {
            return new MessageCode[size];
        }
    };
}
