/*
 * Mutable holder for the user details a third-party sign-in returns: open id, nickname, sex, image
 * URL and type, all kept as strings. Each field has a plain getter and setter, and nothing is
 * checked or converted, so unset fields read as null.
 */
package com.vellarex.framework.entity;

/**
 * 第三方授权（微信/QQ）取得的用户信息
 */
public class AuthorizedUser {

    private String openId;
    private String nickname;
    private String sex;
    private String imgurl;
    private String type;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
