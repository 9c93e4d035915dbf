/*
 * Plain holder for one SEARCH row that SearchDao fills through the constructor and setters. id
 * stays null until insertion, when SearchDao.updateKeyAfterInsert sets it to the new row id.
 */
package com.vellarex.framework.generate.greendao.pojo;

/******************* greenDao自动生成的数据表，每一张表一个pojo ********************/

/**
 * Entity mapped to table "SEARCH": one search-history word.
 */
public class Search {

    private Long id;
    private String word;

    public Search() {
    }

    public Search(Long id, String word) {
        this.id = id;
        this.word = word;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

}
