/*
 * Holds one user profile record that Gson fills from JSON and that is passed between Android
 * components as a Parcelable. Its fields cover names, sex, birthday, a coded address with names,
 * education, post, organization ids, level, nation, follow counts and relations, and several ids.
 * writeToParcel writes 35 values as one ordered stream, and the Parcel constructor reads them back
 * value for value.
 */
package com.vellarex.framework.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Profile bean. The parcel order differs from the field declaration order (sexName and workUnit
 * are written late, address last). Edit writeToParcel and the Parcel constructor together, and
 * never follow the field list.
 */
public class UserInfoBean implements Parcelable {

    public String remark;
    public String nickName;
    public String realName;
    public int sex;
    public String sexName;

    /**
     * Gson fills this from the JSON key birthday; it is parceled as a raw long right after sex.
     */
    @SerializedName("birthday")
    public long birthdayLong;
    /******** 地址结构 ****/
    public int prince;
    public String princeName;
    public int city;
    public String cityName;
    public int county;
    public String countyName;
    public String address;
    /******** 地址结构 ****/

    public int educationId;
    public String educationName;
    public String post;//职位
    public String postName;//职位
    public List<Integer> orgIds;
    public String orgName;
    public String workUnit;//工作单位
    public int level;
    public String levelName;//级别
    public int nationId;
    public String nationName;//民族

    public int ratio;//已认证达人数
    public int count;//关注数量
    public long createTime;
    public int articleCount;//用户发表文章数
    public String imgurl;
    public boolean iFollow;//是否已关注该用户
    public boolean followMe;//是否被用户关注


    /**
     * This is a boxed Integer, so it can be null, unlike the primitive ids below it.
     */
    public Integer owner;//归属
    public int userId;//用户ID
    public int id;
    public int areacode;//区号


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.remark);
        dest.writeString(this.nickName);
        dest.writeString(this.realName);
        dest.writeInt(this.sex);
        dest.writeLong(this.birthdayLong);
        dest.writeInt(this.prince);
        dest.writeString(this.princeName);
        dest.writeInt(this.city);
        dest.writeString(this.cityName);
        dest.writeInt(this.county);
        dest.writeString(this.countyName);
        dest.writeInt(this.educationId);
        dest.writeString(this.educationName);
        dest.writeString(this.post);
        dest.writeString(this.postName);
        // writeList stores the list size and then each Integer with its own type tag.
        dest.writeList(this.orgIds);
        dest.writeString(this.orgName);
        dest.writeInt(this.level);
        dest.writeString(this.levelName);
        dest.writeInt(this.nationId);
        dest.writeString(this.nationName);
        dest.writeInt(this.ratio);
        dest.writeInt(this.count);
        dest.writeLong(this.createTime);
        dest.writeInt(this.articleCount);
        dest.writeString(this.sexName);
        dest.writeString(this.imgurl);
        dest.writeByte(this.iFollow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.followMe ? (byte) 1 : (byte) 0);
        // owner is the only boxed Integer field, so it goes through writeValue, which keeps a null
        // value and adds a type tag that readValue consumes.
        dest.writeValue(this.owner);
        dest.writeInt(this.userId);
        dest.writeInt(this.id);
        dest.writeString(this.workUnit);
        dest.writeInt(this.areacode);
        dest.writeString(this.address);
    }

    public UserInfoBean() {
    }

    /**
     * A parcel stores no field names, so each read takes the next value in the stream; reading one
     * out of place shifts every later field.
     */
    protected UserInfoBean(Parcel in) {
        this.remark = in.readString();
        this.nickName = in.readString();
        this.realName = in.readString();
        this.sex = in.readInt();
        this.birthdayLong = in.readLong();
        this.prince = in.readInt();
        this.princeName = in.readString();
        this.city = in.readInt();
        this.cityName = in.readString();
        this.county = in.readInt();
        this.countyName = in.readString();
        this.educationId = in.readInt();
        this.educationName = in.readString();
        this.post = in.readString();
        this.postName = in.readString();
        // A new ArrayList is created here because readList adds elements to the list it is given
        // rather than returning one, so orgIds is never null after unparceling.
        this.orgIds = new ArrayList<Integer>();
        in.readList(this.orgIds, Integer.class.getClassLoader());
        this.orgName = in.readString();
        this.level = in.readInt();
        this.levelName = in.readString();
        this.nationId = in.readInt();
        this.nationName = in.readString();
        this.ratio = in.readInt();
        this.count = in.readInt();
        this.createTime = in.readLong();
        this.articleCount = in.readInt();
        this.sexName = in.readString();
        this.imgurl = in.readString();
        this.iFollow = in.readByte() != 0;
        this.followMe = in.readByte() != 0;
        // The cast accepts null, so a null owner survives the round trip.
        this.owner = (Integer) in.readValue(Integer.class.getClassLoader());
        this.userId = in.readInt();
        this.id = in.readInt();
        this.workUnit = in.readString();
        this.areacode = in.readInt();
        this.address = in.readString();
    }

    /**
     * Android finds CREATOR by name to rebuild UserInfoBean objects and typed arrays.
     */
    public static final Parcelable.Creator<UserInfoBean> CREATOR = new Parcelable
            .Creator<UserInfoBean>() {
        @Override
        public UserInfoBean createFromParcel(Parcel source) {
            return new UserInfoBean(source);
        }

        @Override
        public UserInfoBean[] newArray(int size) {
            return new UserInfoBean[size];
        }
    };
}
