/*
 * Shows organization groups and their child organizations in a checkable expandable list. Check
 * state is kept on the model objects, and each bind copies it to the row. A group click toggles
 * the group, copies the new state to every child, redraws the list and tells the optional
 * listener.
 */
package com.vellarex.framework.ui.contact.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.vellarex.framework.R;
import com.vellarex.framework.entity.ContactOrganization;
import com.vellarex.framework.entity.ContactOrgs;
import com.wangjie.androidbucket.utils.ABViewUtil;

import java.util.ArrayList;
import java.util.List;

public class OrgsSelectAdapter extends ContactBaseAdapter{

    private OnContactCheckedListener onContactCheckedListener;
    private Context mContext;
    /**
     * Same list object as the constructor's argument, so selection changes are visible through the
     * caller's reference and through getList.
     */
    private List<ContactOrgs> list = new ArrayList<>();

    public OrgsSelectAdapter(Context context, List<ContactOrgs> groups) {
        super(context, groups, R.layout.contact_list_group_withcheck, R.layout.contact_list_child_with_check);
        this.list = groups;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = super.getGroupView(groupPosition, isExpanded, convertView, parent);
        final CheckedTextView checkBox = (CheckedTextView) view.findViewById(R.id.contact_group_item_checkbox);
        final ContactOrgs groupItem = (ContactOrgs) getGroup(groupPosition);
        TextView groupName = ABViewUtil.obtainView(view, R.id.contact_group_item_name_tv);
        // Unlike ContactSelectAdapter, the group check box here is never hidden; it shows
        // regardless of expand state.
        groupName.setText(groupItem.name);
        // Both branches run so the row always ends up showing this group's state, not whatever the
        // view held before.
        if (groupItem.isChecked()) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

        checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggle, then read back. If the box was unchecked, isChecked becomes true and
                // each child's public isChecked field is set to true, so all four children of a
                // four-child group end up checked.
                checkBox.toggle();
                boolean isChecked = checkBox.isChecked();
                groupItem.setChecked(isChecked);
                List<ContactOrganization> organizations = groupItem.getChildList();
                for (ContactOrganization contactOrganization : organizations){
                    contactOrganization.isChecked = isChecked;
                }
                // Redraws the whole list so the child rows pick up the new state before the
                // listener is told.
                notifyDataSetChanged();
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
        ContactOrganization contact = (ContactOrganization) getChild(groupPosition, childPosition);
        CheckedTextView checkedTextView = ABViewUtil.obtainView(view, R.id.contact_list_child_item_name_tv);
        checkedTextView.setText(contact.name);
        // Child rows only display ContactOrganization.isChecked; no click handler is attached to
        // them here.
        if (contact.isChecked) {
            checkedTextView.setChecked(true);
        } else {
            checkedTextView.setChecked(false);
        }
        return view;
    }

    public void setOnContactCheckedListener(OnContactCheckedListener onContactCheckedListener){
        this.onContactCheckedListener = onContactCheckedListener;
    }

    public List<ContactOrgs> getList() {
        return list;
    }

    /**
     * Swaps this adapter's reference only and does not redraw.
     */
    public void setList(List<ContactOrgs> list) {
        this.list = list;
    }
}
