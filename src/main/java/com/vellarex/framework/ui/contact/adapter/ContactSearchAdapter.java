/*
 * Shows the name of each ISearchable in the list it is given. When that list is the one passed to
 * SearchFilter, each publishResults rewrites it in place, and notifying this adapter then shows
 * the new matches.
 */
package com.vellarex.framework.ui.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellarex.framework.R;
import com.vellarex.framework.ui.contact.filter.ISearchable;
import com.wangjie.androidbucket.utils.ABViewUtil;

import java.util.List;

/**
 * 搜索结果列表，显示每项的名称
 */
public class ContactSearchAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * The list is kept by reference, not copied, which is what lets the filter update it.
     */
    private final List<ISearchable> list;

    public ContactSearchAdapter(Context context, List<ISearchable> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_contact_search, parent, false);
        TextView nameTv = ABViewUtil.obtainView(view, R.id.item_contact_search_name_tv);
        // Each row shows only the item's name; nothing else about the item is bound.
        nameTv.setText(list.get(position).getName());
        return view;
    }
}
