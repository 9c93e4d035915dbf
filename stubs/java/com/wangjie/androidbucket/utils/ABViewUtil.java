/*
 * Stand-in for AndroidBucket's ABViewUtil: finds a child view of a (recycled) list row once and
 * keeps it in the row's tag, so later lookups on the same row skip findViewById.
 */
package com.wangjie.androidbucket.utils;

import android.util.SparseArray;
import android.view.View;

public class ABViewUtil {

    @SuppressWarnings("unchecked")
    public static <T extends View> T obtainView(View convertView, int id) {
        Object tag = convertView.getTag();
        SparseArray<View> holder;
        if (tag instanceof SparseArray) {
            holder = (SparseArray<View>) tag;
        } else if (tag == null) {
            holder = new SparseArray<>();
            convertView.setTag(holder);
        } else {
            // the row's tag is taken by its adapter: look the view up each time
            return (T) convertView.findViewById(id);
        }
        View child = holder.get(id);
        if (child == null) {
            child = convertView.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
