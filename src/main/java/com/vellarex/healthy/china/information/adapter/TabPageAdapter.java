package com.vellarex.healthy.china.information.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.vellarex.healthy.china.information.entity.TopicMenu;

import java.util.List;

/**
 * 顶部tab的ViewPager适配器: one page per fragment, and tab N is titled with the name of topic N,
 * so the topics must be in the same order as the fragments.
 */
public class TabPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<TopicMenu> topics;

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
        if (topics != null && position < topics.size()) {
            return topics.get(position).getName();
        }
        return null;
    }

    public List<TopicMenu> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicMenu> topics) {
        this.topics = topics;
    }
}
