/*
 * Group of organizations as a selectable, expandable node: the public id, name and listBean fields
 * back getId, getName and getChildList, and checked and expand keep selection and open state.
 * getChildList hands out listBean itself, which is null until it is set.
 */
package com.vellarex.framework.entity;

import java.util.List;

/**
 * 组织分组，listBean 为其下的组织
 */
public class ContactOrgs implements ISelectGroup {

    public String id;
    public String name;
    public List<ContactOrganization> listBean;

    private boolean checked;
    private boolean expand;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<ContactOrganization> getChildList() {
        return listBean;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
