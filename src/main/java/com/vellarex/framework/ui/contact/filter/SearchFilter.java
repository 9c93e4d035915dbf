/*
 * Searches items by name. The source items sit in searchList and are guarded by a lock on that
 * list, because Android runs performFiltering on a worker thread while clear and addSearchList may
 * be called from another thread. publishResults runs on the UI thread and replaces the contents of
 * the resultList given to the constructor. Callers must still notify the adapter showing that
 * list.
 */
package com.vellarex.framework.ui.contact.filter;

import android.text.TextUtils;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * 按名称搜索：源列表由 addSearchList 填入，结果写回构造时传入的列表（与搜索adapter共用）
 */
public class SearchFilter extends Filter {

    private final List<ISearchable> resultList;
    private final List<ISearchable> searchList = new ArrayList<>();

    public SearchFilter(List<ISearchable> resultList) {
        this.resultList = resultList;
    }

    public void clear() {
        synchronized (searchList) {
            searchList.clear();
        }
    }

    public void addSearchList(List<? extends ISearchable> list) {
        synchronized (searchList) {
            searchList.addAll(list);
        }
    }

    /**
     * Runs on the filter thread. An empty keyword matches nothing.
     */
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        List<ISearchable> matched = new ArrayList<>();
        if (!TextUtils.isEmpty(constraint)) {
            // The match is a case-sensitive substring test on the trimmed keyword: "ab" matches
            // "cab" but not "AB". A keyword of only spaces is not empty, trims to "", and then
            // matches every non-null name.
            String keyword = constraint.toString().trim();
            // The lock is held for the whole scan so clear or addSearchList can't change the list
            // mid-iteration and throw ConcurrentModificationException.
            synchronized (searchList) {
                for (ISearchable item : searchList) {
                    String name = item.getName();
                    if (name != null && name.contains(keyword)) {
                        matched.add(item);
                    }
                }
            }
        }
        FilterResults results = new FilterResults();
        results.values = matched;
        results.count = matched.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The list is cleared even when nothing matched, so stale results never remain.
        resultList.clear();
        if (results.values != null) {
            resultList.addAll((List<ISearchable>) results.values);
        }
    }
}
