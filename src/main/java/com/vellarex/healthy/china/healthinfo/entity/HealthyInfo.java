/*
 * Holds one health account's profile as Gson parses it from JSON, and lets it travel between
 * Android components as a Parcelable. Besides the id, name, introduction and badge flag, it
 * carries four lists of HealthyTabMenu entries, one for each channel tab the activity shows.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, because a
 * Parcel is read back by position. CREATOR is what the platform calls to rebuild the object from a
 * Parcel.
 */
package com.vellarex.healthy.china.healthinfo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HealthyInfo implements Parcelable {

    private int id;
    private String introduce;
    private String name;
    /**
     * The JSON key healthIcon fills this field, and the activity loads it into the round avatar
     * view as an image URL.
     */
    @SerializedName("healthIcon")
    private String remark;
    /**
     * When true, the activity shows the healthInfoVip image; otherwise that view is set to GONE.
     */
    private boolean addV;
    /**
     * These four lists feed the four tabs. Each one stays null if its key is missing from the
     * JSON, and the tab listener shows the empty view for a null list as well as an empty one.
     */
    private List<HealthyTabMenu> listApp;
    private List<HealthyTabMenu> listSina;
    private List<HealthyTabMenu> listSite;
    private List<HealthyTabMenu> listWeixin;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isAddV() {
        return addV;
    }

    public void setAddV(boolean addV) {
        this.addV = addV;
    }

    public List<HealthyTabMenu> getListApp() {
        return listApp;
    }

    public void setListApp(List<HealthyTabMenu> listApp) {
        this.listApp = listApp;
    }

    public List<HealthyTabMenu> getListSina() {
        return listSina;
    }

    public void setListSina(List<HealthyTabMenu> listSina) {
        this.listSina = listSina;
    }

    public List<HealthyTabMenu> getListSite() {
        return listSite;
    }

    public void setListSite(List<HealthyTabMenu> listSite) {
        this.listSite = listSite;
    }

    public List<HealthyTabMenu> getListWeixin() {
        return listWeixin;
    }

    public void setListWeixin(List<HealthyTabMenu> listWeixin) {
        this.listWeixin = listWeixin;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.introduce);
        dest.writeString(this.name);
        dest.writeString(this.remark);
        // The flag travels as a single byte, 1 or 0, and the constructor reads any non-zero byte
        // back as true.
        dest.writeByte(this.addV ? (byte) 1 : (byte) 0);
        // writeTypedList writes a marker for a null list, so createTypedArrayList gives back null
        // rather than an empty list, and null lists survive the round trip.
        dest.writeTypedList(this.listApp);
        dest.writeTypedList(this.listSina);
        dest.writeTypedList(this.listSite);
        dest.writeTypedList(this.listWeixin);
    }

    public HealthyInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, so a new field must be added
     * at the same position in both methods.
     */
    protected HealthyInfo(Parcel in) {
        this.id = in.readInt();
        this.introduce = in.readString();
        this.name = in.readString();
        this.remark = in.readString();
        this.addV = in.readByte() != 0;
        this.listApp = in.createTypedArrayList(HealthyTabMenu.CREATOR);
        this.listSina = in.createTypedArrayList(HealthyTabMenu.CREATOR);
        this.listSite = in.createTypedArrayList(HealthyTabMenu.CREATOR);
        this.listWeixin = in.createTypedArrayList(HealthyTabMenu.CREATOR);
    }

    public static final Creator<HealthyInfo> CREATOR = new Creator<HealthyInfo>() {
        @Override
        public HealthyInfo createFromParcel(Parcel source) {
            return new HealthyInfo(source);
        }

        @Override
        public HealthyInfo[] newArray(int size) {
            return new HealthyInfo[size];
        }
    };
}
