/*
 * Holds one user record of 23 fields, loaded by Gson from JSON and passed between Android
 * components as a Parcelable; it also implements Serializable, so the same object can travel
 * through Java object streams. Two fields take their JSON keys from @SerializedName. writeToParcel
 * and the Parcel constructor walk the fields in declaration order, so the two must change
 * together. Most fields use typed writes, but the three bound flags go through writeValue and
 * readValue, which add a type tag. Each getter returns its field and each setter assigns it, with
 * no checks.
 */
package com.vellarex.framework.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable, Parcelable {

    private String username;
    private int uid;
    private String sessionToken;
    private long lastPushTime;
    private long loginTime;
    private String mobileToken;
    /**
     * Gson reads this flag from the all-lower-case JSON key isnightnodisturb, which the camel-case
     * field name would not match.
     */
    @SerializedName("isnightnodisturb")
    private boolean isNightNoDisturb;
    /**
     * Bound to the JSON key lastPcpushTime, whose casing differs from the field name.
     */
    @SerializedName("lastPcpushTime")
    private long lastPCPushTime;
    private boolean push;
    private int mobileType;
    private String version;
    private String moduleName;
    private String categoryLevel;
    private String organization;
    //是否已经填写专业信息
    private boolean complete;
    //是否授权敏感词权限
    private boolean command;
    private int type;
    private String imageurl;
    private String nickName;
    //是否绑定微信
    private boolean boundWeixin;
    //是否绑定QQ
    private boolean boundQQ;
    //是否绑定手机
    private boolean boundPhone;
    private String phoneNum;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public long getLastPushTime() {
        return lastPushTime;
    }

    public void setLastPushTime(long lastPushTime) {
        this.lastPushTime = lastPushTime;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public String getMobileToken() {
        return mobileToken;
    }

    public void setMobileToken(String mobileToken) {
        this.mobileToken = mobileToken;
    }

    public boolean isNightNoDisturb() {
        return isNightNoDisturb;
    }

    public void setNightNoDisturb(boolean nightNoDisturb) {
        isNightNoDisturb = nightNoDisturb;
    }

    public long getLastPCPushTime() {
        return lastPCPushTime;
    }

    public void setLastPCPushTime(long lastPCPushTime) {
        this.lastPCPushTime = lastPCPushTime;
    }

    public boolean isPush() {
        return push;
    }

    public void setPush(boolean push) {
        this.push = push;
    }

    public int getMobileType() {
        return mobileType;
    }

    public void setMobileType(int mobileType) {
        this.mobileType = mobileType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getCategoryLevel() {
        return categoryLevel;
    }

    public void setCategoryLevel(String categoryLevel) {
        this.categoryLevel = categoryLevel;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public boolean isCommand() {
        return command;
    }

    public void setCommand(boolean command) {
        this.command = command;
    }

    public int getType() { return type; }

    public void setType(int type) { this.type = type; }

    public String getImageurl() { return imageurl; }

    public void setImageurl(String imageurl) { this.imageurl = imageurl; }

    public String getNickName() { return nickName; }

    public void setNickName(String nickName) { this.nickName = nickName; }

    //是否绑定微信
    public boolean getBoundWeixin() { return boundWeixin; }

    public void setBoundWeixin(boolean boundWeixin) {
        this.boundWeixin = boundWeixin;
    }

    //是否绑定QQ
    public boolean getBoundQQ() { return boundQQ; }

    public void setBoundQQ(boolean boundQQ) {
        this.boundQQ = boundQQ;
    }

    //是否绑定手机
    public boolean getBoundPhone() { return boundPhone; }

    public void setBoundPhone(boolean boundPhone) {
        this.boundPhone = boundPhone;
    }

    public String getPhoneNum() { return phoneNum; }

    public void setPhoneNum(String phoneNum) { this.phoneNum = phoneNum; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of fields here is the wire format; the constructor reads them in exactly this
        // order, and any mismatch shifts every later value.
        dest.writeString(this.username);
        dest.writeInt(this.uid);
        dest.writeString(this.sessionToken);
        // The times are written as raw longs and read back with readLong at the same positions.
        dest.writeLong(this.lastPushTime);
        dest.writeLong(this.loginTime);
        dest.writeString(this.mobileToken);
        // Booleans other than the bound flags go out as one byte, 1 or 0, and come back as true
        // for any nonzero byte.
        dest.writeByte(this.isNightNoDisturb ? (byte) 1 : (byte) 0);
        dest.writeLong(this.lastPCPushTime);
        dest.writeByte(this.push ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mobileType);
        dest.writeString(this.version);
        dest.writeString(this.moduleName);
        dest.writeString(this.categoryLevel);
        dest.writeString(this.organization);
        dest.writeByte(this.complete ? (byte) 1 : (byte) 0);
        dest.writeByte(this.command ? (byte) 1 : (byte) 0);
        dest.writeInt(this.type);
        dest.writeString(this.imageurl);
        dest.writeString(this.nickName);
        // The bound flags are autoboxed to Boolean and written with a type tag, so they must be
        // read with readValue, not readByte.
        dest.writeValue(this.boundWeixin);
        dest.writeValue(this.boundQQ);
        dest.writeValue(this.boundPhone);
        dest.writeString(this.phoneNum);
    }

    /**
     * Gson uses this no-argument constructor to build a User, so fields missing from the JSON keep
     * their defaults: null, 0 or false.
     */
    public User() {
    }

    /**
     * A parcel stores no field names, so each read takes the next value in the stream, and the
     * reads must mirror writeToParcel step for step.
     */
    protected User(Parcel in) {
        this.username = in.readString();
        this.uid = in.readInt();
        this.sessionToken = in.readString();
        this.lastPushTime = in.readLong();
        this.loginTime = in.readLong();
        this.mobileToken = in.readString();
        this.isNightNoDisturb = in.readByte() != 0;
        this.lastPCPushTime = in.readLong();
        this.push = in.readByte() != 0;
        this.mobileType = in.readInt();
        this.version = in.readString();
        this.moduleName = in.readString();
        this.categoryLevel = in.readString();
        this.organization = in.readString();
        this.complete = in.readByte() != 0;
        this.command = in.readByte() != 0;
        this.type = in.readInt();
        this.imageurl = in.readString();
        this.nickName = in.readString();
        // readValue returns a Boolean that the (boolean) cast unboxes;
        // boolean.class.getClassLoader() is null, and Parcel needs no loader to rebuild a Boolean.
        boundWeixin = (boolean) in.readValue(boolean.class.getClassLoader());
        boundQQ = (boolean) in.readValue(boolean.class.getClassLoader());
        boundPhone = (boolean) in.readValue(boolean.class.getClassLoader());
        this.phoneNum = in.readString();
    }

    /**
     * Android finds CREATOR by name to rebuild User objects and typed arrays from a parcel.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
