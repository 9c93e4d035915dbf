/*
 * Backs an adapter view of past search words: getView inflates a row only when no recycled view is
 * given, then writes the word of the Search at that position into the row's text view.
 */
package com.vellarex.healthy.china.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellarex.framework.generate.greendao.pojo.Search;
import com.vellarex.healthy.china.search.R;
import com.wangjie.androidbucket.utils.ABViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史列表适配器: one row per stored Search, showing its word. Rows are read through getList()
 * by position.
 */
public class SearchHistoryAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty, so no rows show until setList is called; setList must not be given null, since
     * getCount reads its size.
     */
    private List<Search> list = new ArrayList<>();

    public SearchHistoryAdapter(Context context) {
        mContext = context;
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
        // The position serves as the id, so an id names a different row once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only its text is set again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search_history_item, parent, false);
        }
        TextView wordTv = ABViewUtil.obtainView(convertView, R.id.search_history_item_tv);
        wordTv.setText(list.get(position).getWord());
        return convertView;
    }

    public List<Search> getList() {
        return list;
    }

    /**
     * Replaces the reference; the caller calls notifyDataSetChanged afterwards.
     */
    public void setList(List<Search> list) {
        this.list = list;
    }
}
