package com.vellarex.framework.generate.greendao.pojo;

/******************* greenDao自动生成的数据表，每一张表一个pojo ********************/

/**
 * Entity mapped to table "DBTOPIC_MENU": one topic of the information filter menu, with the group
 * id as its type and whether the user checked it.
 */
public class DBTopicMenu {

    private Long id;
    private Integer tid;
    private String name;
    private Integer type;
    private Boolean check;

    public DBTopicMenu() {
    }

    public DBTopicMenu(Long id, Integer tid, String name, Integer type, Boolean check) {
        this.id = id;
        this.tid = tid;
        this.name = name;
        this.type = type;
        this.check = check;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getTid() {
        return tid;
    }

    public void setTid(Integer tid) {
        this.tid = tid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Boolean getCheck() {
        return check;
    }

    public void setCheck(Boolean check) {
        this.check = check;
    }

}
