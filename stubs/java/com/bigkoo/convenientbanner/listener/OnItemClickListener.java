/*
 * Stand-in for ConvenientBanner's OnItemClickListener (library not served by any registry),
 * written from this app's callers: a tap on the banner page at that data position.
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
