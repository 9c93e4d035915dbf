package com.vellarex.healthy.china.activities.entity;

/**
 * 活动类型: one tab of the activities screen. value is the type number as text, sent as "type" to
 * queryProds; name is the tab title.
 */
public class ActivityType {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
