/*
 * Carries one article record that Gson fills from JSON and that is passed between Android
 * components as a Parcelable. Four fields take their JSON keys from @SerializedName rather than
 * their own names, and the rest use their field names as keys. writeToParcel and the Parcel
 * constructor form one ordered stream of 24 values, so adding, removing or reordering a field
 * means editing both methods together. Every field has a plain getter and setter with no checks.
 */
package com.vellarex.framework.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NewsArticle implements Parcelable {

    /**
     * This is a boxed Long, so it can hold null; writeValue and readValue carry that null through
     * the parcel, which writeLong could not.
     */
    private Long aid;
    private String guid;
    private int cid;
    private String title;
    private String imagePath;
    private String content;
    private String brief;
    private int rplyCnt;
    /**
     * Gson fills readCnt from the JSON key readCut, not from the field name.
     */
    @SerializedName("readCut")
    private int readCnt;
    private int likeCnt;
    private int isheader;
    private int replyCount;
    /**
     * Bound to the JSON key topicsName.
     */
    @SerializedName("topicsName")
    private String siteName;
    private String url;
    private int readState;
    /**
     * Bound to the JSON key tmPost; as a primitive long it stays 0 when the key is absent.
     */
    @SerializedName("tmPost")
    private long time;
    private int style;
    private int modeTpe;
    private String healthName;
    private String healthIcon;
    private int healthId;
    private boolean addV;
    private boolean isLike;
    /**
     * Bound to the JSON key collect.
     */
    @SerializedName("collect")
    private boolean isFavorite;

    public Long getAid() {
        return aid;
    }

    public void setAid(Long aid) {
        this.aid = aid;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public int getRplyCnt() {
        return rplyCnt;
    }

    public void setRplyCnt(int rplyCnt) {
        this.rplyCnt = rplyCnt;
    }

    public int getReadCnt() {
        return readCnt;
    }

    public void setReadCnt(int readCnt) {
        this.readCnt = readCnt;
    }

    public int getLikeCnt() {
        return likeCnt;
    }

    public void setLikeCnt(int likeCnt) {
        this.likeCnt = likeCnt;
    }

    public int getIsheader() {
        return isheader;
    }

    public void setIsheader(int isheader) {
        this.isheader = isheader;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getModeTpe() {
        return modeTpe;
    }

    public void setModeTpe(int modeTpe) {
        this.modeTpe = modeTpe;
    }

    public String getHealthName() {
        return healthName;
    }

    public void setHealthName(String healthName) {
        this.healthName = healthName;
    }

    public String getHealthIcon() {
        return healthIcon;
    }

    public void setHealthIcon(String healthIcon) {
        this.healthIcon = healthIcon;
    }

    public int getHealthId() {
        return healthId;
    }

    public void setHealthId(int healthId) {
        this.healthId = healthId;
    }

    public boolean isAddV() {
        return addV;
    }

    public void setAddV(boolean addV) {
        this.addV = addV;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue puts a type tag before each value, so these entries must be read back with
        // readValue and never with readInt, or every later field shifts.
        dest.writeValue(this.aid);
        dest.writeString(this.guid);
        // cid and the other int counters are autoboxed to Integer by writeValue; the constructor
        // casts them back with (int), which unboxes them.
        dest.writeValue(this.cid);
        dest.writeString(this.title);
        dest.writeString(this.imagePath);
        dest.writeString(this.content);
        dest.writeString(this.brief);
        dest.writeValue(this.rplyCnt);
        dest.writeValue(this.readCnt);
        dest.writeValue(this.likeCnt);
        dest.writeValue(this.isheader);
        dest.writeValue(this.replyCount);
        dest.writeString(this.siteName);
        dest.writeString(this.url);
        dest.writeValue(this.readState);
        // time uses writeLong directly, with no type tag, so the constructor must call readLong at
        // this same position.
        dest.writeLong(this.time);
        dest.writeValue(this.style);
        dest.writeValue(this.modeTpe);
        dest.writeString(this.healthName);
        dest.writeString(this.healthIcon);
        // healthId is written as a raw int, unlike the tagged ints above, and readInt in the
        // constructor matches it.
        dest.writeInt(this.healthId);
        // The three booleans go out as single bytes, 1 or 0, in the order addV, isLike,
        // isFavorite.
        dest.writeByte(this.addV ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLike ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFavorite ? (byte) 1 : (byte) 0);
    }

    public NewsArticle() {
    }

    protected NewsArticle(Parcel in) {
        // readValue returns null when null was written, so aid may come back null, and the cast to
        // Long accepts that.
        this.aid = (Long) in.readValue(Long.class.getClassLoader());
        this.guid = in.readString();
        // int.class.getClassLoader() is null, which does no harm because Parcel rebuilds a boxed
        // Integer from its type tag without a loader; the (int) cast then unboxes it.
        this.cid = (int) in.readValue(int.class.getClassLoader());
        this.title = in.readString();
        this.imagePath = in.readString();
        this.content = in.readString();
        this.brief = in.readString();
        this.rplyCnt = (int) in.readValue(int.class.getClassLoader());
        this.readCnt = (int) in.readValue(int.class.getClassLoader());
        this.likeCnt = (int) in.readValue(int.class.getClassLoader());
        this.isheader = (int) in.readValue(int.class.getClassLoader());
        this.replyCount = (int) in.readValue(int.class.getClassLoader());
        this.siteName = in.readString();
        this.url = in.readString();
        this.readState = (int) in.readValue(int.class.getClassLoader());
        this.time = in.readLong();
        this.style = (int) in.readValue(int.class.getClassLoader());
        this.modeTpe = (int) in.readValue(int.class.getClassLoader());
        this.healthName = in.readString();
        this.healthIcon = in.readString();
        this.healthId = in.readInt();
        // Any nonzero byte reads as true, which matches the 1 or 0 bytes written above.
        this.addV = in.readByte() != 0;
        this.isLike = in.readByte() != 0;
        this.isFavorite = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild NewsArticle objects and typed
     * arrays from a parcel.
     */
    public static final Parcelable.Creator<NewsArticle> CREATOR = new Parcelable
            .Creator<NewsArticle>() {
        @Override
        public NewsArticle createFromParcel(Parcel source) {
            return new NewsArticle(source);
        }

        @Override
        public NewsArticle[] newArray(int size) {
            return new NewsArticle[size];
        }
    };
}
