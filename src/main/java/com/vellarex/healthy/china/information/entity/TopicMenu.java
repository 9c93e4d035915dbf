package com.vellarex.healthy.china.information.entity;

/**
 * 资讯主题(频道)。tid is boxed like DBTopicMenu's tid, so the two compare with equals; check is
 * null until the user or the saved choices set it.
 */
public class TopicMenu {
    private Integer tid;
    private String name;
    private Boolean check;

    public Integer getTid() {
        return tid;
    }

    public String getName() {
        return name;
    }

    public Boolean getCheck() {
        return check;
    }

    public void setCheck(Boolean check) {
        this.check = check;
    }
}
