/*
 * Flat list of ContactLevel rows, each showing the item's name and a checkbox set from isSelected.
 * The adapter owns its list and exposes it through getList, so callers fill or toggle entries in
 * place and then notify the adapter to redraw.
 */
package com.vellarex.framework.ui.contact.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellarex.framework.R;
import com.vellarex.framework.entity.ContactLevel;
import com.wangjie.androidbucket.utils.ABViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人级别列表，每行一个勾选框（不响应点击，由列表的 item 点击切换）
 */
public class ContactLevelAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * The list is final and never replaced, so the reference returned by getList stays valid for
     * the adapter's lifetime.
     */
    private final List<ContactLevel> list = new ArrayList<>();

    public ContactLevelAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public List<ContactLevel> getList() {
        return list;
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
        // A recycled row still shows the previous item, so both the text and the check state are
        // set on every call.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_contact_level, parent, false);
        ContactLevel item = list.get(position);
        TextView nameTv = ABViewUtil.obtainView(view, R.id.item_select_name_tv);
        AppCompatCheckBox checkBox = ABViewUtil.obtainView(view, R.id.item_select_check_acb);
        nameTv.setText(item.name);
        // The check state comes only from item.isSelected; toggling means changing the item and
        // redrawing, not touching the box.
        checkBox.setChecked(item.isSelected);
        return view;
    }
}
