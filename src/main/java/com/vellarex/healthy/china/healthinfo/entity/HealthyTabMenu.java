/*
 * One entry on a channel tab: a type code and two strings, parcelled so that lists of entries can
 * travel inside HealthyInfo. Whatever the field names say, the activity uses wechatNum as the text
 * to copy for type 1 and as the URI to open for types 2 to 4, and it copies wechatName when the
 * name is tapped.
 */
package com.vellarex.healthy.china.healthinfo.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HealthyTabMenu implements Parcelable {

    /**
     * The activity's content-click switch matches these codes, and any other value falls back to
     * copying wechatNum.
     */
    public static final int WECHAT_TYPE = 1; //微信号
    public static final int WEIBO_TYPE = 2; //微博
    public static final int APP_TYPE = 3; //app
    public static final int WEB_TYPE = 4; //网页

    private int type;
    private String wechatNum;
    private String wechatName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWechatNum() {
        return wechatNum;
    }

    public void setWechatNum(String wechatNum) {
        this.wechatNum = wechatNum;
    }

    public String getWechatName() {
        return wechatName;
    }

    public void setWechatName(String wechatName) {
        this.wechatName = wechatName;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.wechatNum);
        dest.writeString(this.wechatName);
    }

    public HealthyTabMenu() {
    }

    /**
     * Reads type, then the two strings, in the same order writeToParcel wrote them.
     */
    protected HealthyTabMenu(Parcel in) {
        this.type = in.readInt();
        this.wechatNum = in.readString();
        this.wechatName = in.readString();
    }

    public static final Creator<HealthyTabMenu> CREATOR = new Creator<HealthyTabMenu>() {
        @Override
        public HealthyTabMenu createFromParcel(Parcel source) {
            return new HealthyTabMenu(source);
        }

        @Override
        public HealthyTabMenu[] newArray(int size) {
            return new HealthyTabMenu[size];
        }
    };
}
