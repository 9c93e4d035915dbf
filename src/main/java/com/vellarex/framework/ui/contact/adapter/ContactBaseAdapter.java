/*
 * Backs an expandable list with a list of ISelectGroup, taking each group's children from its
 * getChildList. Counts and item lookups read that list live, so after changing it callers must
 * notify the adapter. Rows are reused when a convertView is given, and otherwise inflated from the
 * two layout ids; no data is bound here.
 */
package com.vellarex.framework.ui.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.vellarex.framework.entity.ISelectGroup;

import java.util.List;

/**
 * Expandable list of selectable groups and their children. It only inflates the given row
 * layouts; subclasses bind the rows.
 */
public class ContactBaseAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater inflater;
    /**
     * The caller's list is stored by reference, so changes made to it through the caller show here
     * after the adapter is notified.
     */
    private final List<? extends ISelectGroup> groups;
    private final int groupLayoutRes;
    private final int childLayoutRes;

    public ContactBaseAdapter(Context context, List<? extends ISelectGroup> groups, int groupLayoutRes, int childLayoutRes) {
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
        this.groupLayoutRes = groupLayoutRes;
        this.childLayoutRes = childLayoutRes;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's getChildList must not return null, or this call throws
        // NullPointerException.
        return groups.get(groupPosition).getChildList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getChildList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are only positions and change when the list changes, which is why hasStableIds
        // returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is its position alone, so children in different groups share ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflating with the parent and false applies the parent's layout params without attaching
        // the row; the list attaches it.
        return convertView != null ? convertView : inflater.inflate(groupLayoutRes, parent, false);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return convertView != null ? convertView : inflater.inflate(childLayoutRes, parent, false);
    }

    /**
     * Children must be selectable, or the screens' child clicks never arrive.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
