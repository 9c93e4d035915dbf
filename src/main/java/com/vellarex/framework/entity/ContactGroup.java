/*
 * Contact group as a selectable, expandable node: getId, getName and getChildList expose groupId,
 * groupName and the member list. checked and expand keep the group's selection and open state on
 * the object itself. Members are User objects, each with an int id, a name and its own check flag.
 */
package com.vellarex.framework.entity;

import com.vellarex.framework.ui.contact.filter.ISearchable;

import java.util.List;

/**
 * 联系人分组（contact/list 返回），组内成员为 {@link User}
 */
public class ContactGroup implements ISelectGroup {

    private String groupId;
    private String groupName;
    private List<User> groupMember;

    private boolean checked;
    private boolean expand;

    @Override
    public String getId() {
        return groupId;
    }

    @Override
    public String getName() {
        return groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<User> getGroupMember() {
        return groupMember;
    }

    @Override
    public List getChildList() {
        // Returns the member list itself, not a copy, so changes made through either getter are
        // shared.
        return getGroupMember();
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

    /**
     * 联系人
     */
    public static class User implements ISearchable {

        private int userId;
        private String name;

        private boolean check;

        public int getUserId() {
            return userId;
        }

        @Override
        public String getName() {
            return name;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
