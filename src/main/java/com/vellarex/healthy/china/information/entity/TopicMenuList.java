package com.vellarex.healthy.china.information.entity;

import java.util.List;

/**
 * 一组二级主题：id is the group id, stored as DBTopicMenu.type when the choices are saved.
 */
public class TopicMenuList {
    private int id;
    private String name;
    private List<TopicMenu> topics;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<TopicMenu> getTopics() {
        return topics;
    }
}
