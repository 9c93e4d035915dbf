/*
 * Binds contact groups and their members to an expandable list in which both kinds of row carry a
 * check mark. Check state lives on the ContactGroup and User objects, not on the views. Each bind
 * copies that state onto the row, and each group click writes it back, redraws the list and tells
 * the optional listener.
 */
package com.vellarex.framework.ui.contact.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.vellarex.framework.R;
import com.vellarex.framework.entity.ContactGroup;
import com.wangjie.androidbucket.utils.ABViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactSelectAdapter extends ContactBaseAdapter{

    private OnContactCheckedListener onContactCheckedListener;
    /**
     * Holds the same list object handed to the constructor, so check changes made through the
     * adapter are visible through the caller's reference.
     */
    private List<ContactGroup> list = new ArrayList<>();

    public ContactSelectAdapter(Context context, List<ContactGroup> groups) {
        super(context, groups, R.layout.contact_list_group_withcheck, R.layout.contact_list_child_with_check);
        this.list = groups;
    }

    public void setOnContactCheckedListener(OnContactCheckedListener onContactCheckedListener){
        this.onContactCheckedListener = onContactCheckedListener;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = super.getGroupView(groupPosition, isExpanded, convertView, parent);
        final CheckedTextView checkBox = (CheckedTextView) view.findViewById(R.id.contact_group_item_checkbox);
        final ContactGroup groupItem = (ContactGroup) getGroup(groupPosition);
        TextView groupName = ABViewUtil.obtainView(view, R.id.contact_group_item_name_tv);
        groupName.setText(groupItem.getGroupName());
        // The group check box is shown only while the group item reports itself expanded;
        // otherwise it is GONE and takes no space.
        if (groupItem.isExpand()) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }

        // Both branches set the state explicitly, so the row shows this group's value whatever the
        // view showed before.
        if (groupItem.isChecked()) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

        checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggling first and then reading back gives the new state, which is pushed to the
                // group and to every member. For example, checking a group of three users marks
                // all three, and notifyDataSetChanged redraws their rows.
                checkBox.toggle();
                boolean isChecked = checkBox.isChecked();
                groupItem.setChecked(isChecked);
                List<ContactGroup.User> users = groupItem.getGroupMember();
                for (ContactGroup.User user : users){
                    user.setCheck(isChecked);
                }
                notifyDataSetChanged();
                // The listener is optional and learns only the new state, not which group changed.
                if (null != onContactCheckedListener){
                    onContactCheckedListener.onGroupChecked(isChecked);
                }
            }
        });

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        ContactGroup.User contact = (ContactGroup.User) getChild(groupPosition, childPosition);
        CheckedTextView checkedTextView = ABViewUtil.obtainView(view, R.id.contact_list_child_item_name_tv);
        checkedTextView.setText(contact.getName());
        // Member rows get no click handler here; their check mark only mirrors User.isCheck.
        if (contact.isCheck()) {
            checkedTextView.setChecked(true);
        } else {
            checkedTextView.setChecked(false);
        }
        return view;
    }

    public List<ContactGroup> getList() {
        return list;
    }

    /**
     * Replaces only this adapter's own reference and does not call notifyDataSetChanged.
     */
    public void setList(List<ContactGroup> list) {
        this.list = list;
    }
}
