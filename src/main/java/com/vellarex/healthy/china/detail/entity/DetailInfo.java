/*
 * Holds the data for one item shown on the detail screen as plain getters and setters, and
 * implements Android's Parcelable so that a whole item can travel inside an Intent extra.
 * writeToParcel flattens every field in a fixed order, and the Parcel constructor reads them back
 * in that same order; CREATOR is the hook the framework calls to rebuild an instance or allocate
 * an array. Booleans travel as single bytes, and the boxed end time travels as a tagged value so
 * that a null survives the trip.
 */
package com.vellarex.healthy.china.detail.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DetailInfo implements Parcelable {

    private String id;
    private String url;
    private String imagUrl;
    private String title;
    private String category;
    private String brief;
    private int style;
    private int background;
    private int color;
    private int modeType;
    private long time;
    private boolean isSetting;

    private int readCut;
    private int likeCnt;
    private int voteCnt;
    private boolean isActiviy;
    private boolean isLike;
    private boolean isVote;
    private boolean isFavorite;
    /**
     * Boxed rather than primitive so it can be null; it is carried across the parcel with
     * writeValue and readValue, which preserve null.
     */
    private Long activiyEndtTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImagUrl() {
        return imagUrl;
    }

    public void setImagUrl(String imagUrl) {
        this.imagUrl = imagUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getModeType() {
        return modeType;
    }

    public void setModeType(int modeType) {
        this.modeType = modeType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isSetting() {
        return isSetting;
    }

    public void setSetting(boolean setting) {
        isSetting = setting;
    }

    public int getReadCut() {
        return readCut;
    }

    public void setReadCut(int readCut) {
        this.readCut = readCut;
    }

    public int getLikeCnt() {
        return likeCnt;
    }

    public void setLikeCnt(int likeCnt) {
        this.likeCnt = likeCnt;
    }

    public int getVoteCnt() {
        return voteCnt;
    }

    public void setVoteCnt(int voteCnt) {
        this.voteCnt = voteCnt;
    }

    public boolean isActiviy() {
        return isActiviy;
    }

    public void setActiviy(boolean activiy) {
        isActiviy = activiy;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public boolean isVote() {
        return isVote;
    }

    public void setVote(boolean vote) {
        isVote = vote;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public Long getActiviyEndtTime() {
        return activiyEndtTime;
    }

    public void setActiviyEndtTime(Long activiyEndtTime) {
        this.activiyEndtTime = activiyEndtTime;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor or other special object that needs
        // flagging.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is a contract with the Parcel constructor: a field added, removed or moved
        // here must change at the same position there, or every later read picks up the bytes of a
        // different field.
        dest.writeString(this.id);
        dest.writeString(this.url);
        dest.writeString(this.imagUrl);
        dest.writeString(this.title);
        dest.writeString(this.category);
        dest.writeString(this.brief);
        dest.writeInt(this.style);
        dest.writeInt(this.background);
        dest.writeInt(this.color);
        dest.writeInt(this.modeType);
        dest.writeLong(this.time);
        // A boolean is stored as byte 1 or 0 and restored with readByte() != 0, so true goes to 1
        // and comes back as true.
        dest.writeByte(this.isSetting ? (byte) 1 : (byte) 0);
        dest.writeInt(this.readCut);
        dest.writeInt(this.likeCnt);
        dest.writeInt(this.voteCnt);
        dest.writeByte(this.isActiviy ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLike ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isVote ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFavorite ? (byte) 1 : (byte) 0);
        // writeValue writes a type tag before the value, so a null end time is written as null
        // rather than failing like writeLong would.
        dest.writeValue(this.activiyEndtTime);
    }

    /**
     * Used when building an item field by field through the setters.
     */
    public DetailInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; it is reached through CREATOR
     * rather than called directly.
     */
    protected DetailInfo(Parcel in) {
        this.id = in.readString();
        this.url = in.readString();
        this.imagUrl = in.readString();
        this.title = in.readString();
        this.category = in.readString();
        this.brief = in.readString();
        this.style = in.readInt();
        this.background = in.readInt();
        this.color = in.readInt();
        this.modeType = in.readInt();
        this.time = in.readLong();
        this.isSetting = in.readByte() != 0;
        this.readCut = in.readInt();
        this.likeCnt = in.readInt();
        this.voteCnt = in.readInt();
        this.isActiviy = in.readByte() != 0;
        this.isLike = in.readByte() != 0;
        this.isVote = in.readByte() != 0;
        this.isFavorite = in.readByte() != 0;
        // Returns null when null was written; otherwise the tagged value is cast back to Long.
        this.activiyEndtTime = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Android looks up a public static field with exactly this name to unparcel the type, so the
     * name and modifiers must stay as they are.
     */
    public static final Creator<DetailInfo> CREATOR = new Creator<DetailInfo>() {
        @Override
        public DetailInfo createFromParcel(Parcel source) {
            return new DetailInfo(source);
        }

        @Override
        public DetailInfo[] newArray(int size) {
            // Only allocates the array; every slot starts as null.
            return new DetailInfo[size];
        }
    };
}
