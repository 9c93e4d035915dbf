/*
 * Organization entry with an id fixed at construction and public, writable name and isChecked
 * fields; getName returns that same name field.
 */
package com.vellarex.framework.entity;

import com.vellarex.framework.ui.contact.filter.ISearchable;

/**
 * 组织（ContactOrgs.listBean 的一项）
 */
public class ContactOrganization implements ISearchable {

    private int id;
    public String name;
    public boolean isChecked;

    public ContactOrganization(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }
}
