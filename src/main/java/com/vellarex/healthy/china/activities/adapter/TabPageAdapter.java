package com.vellarex.healthy.china.activities.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.vellarex.healthy.china.activities.entity.ActivityType;

import java.util.List;

/**
 * 活动类型tab的ViewPager适配器: one page per fragment, and tab N is titled with the name of type N,
 * so the types must be in the same order as the fragments.
 */
public class TabPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<ActivityType> types;

    public TabPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (types != null && position < types.size()) {
            return types.get(position).getName();
        }
        return null;
    }

    public List<ActivityType> getTypes() {
        return types;
    }

    public void setTypes(List<ActivityType> types) {
        this.types = types;
    }
}
