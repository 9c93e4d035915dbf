/*
 * One entry of a ranking, with an id, name, organization, a total and a flag, read straight from
 * JSON and holding no logic.
 */
package com.vellarex.healthy.china.healthinfo.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 健康号排行中的一项。As in HealthyInfo, the JSON key "healthIcon" is read into remark, the avatar
 * address.
 */
public class HealthyNumber {
    private int id;
    private String name;
    private String orgName;
    private int totalNumber;
    /**
     * Without this annotation Gson would look for a remark key and leave the field null.
     */
    @SerializedName("healthIcon")
    private String remark;
    private boolean addV;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOrgName() {
        return orgName;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isAddV() {
        return addV;
    }
}
