/*
 * Lazily built fragment that lists a given set of tab menus. newInstance stores the menus on an
 * existing fragment and returns it; when the lazy initView runs, the layout is set and the stored
 * list is handed to a HealthMenuAdapter.
 */
package com.vellarex.healthy.china.healthinfo.ui.fragment;

import android.os.Bundle;
import android.widget.ListView;

import com.vellarex.framework.base.LazyFragment;
import com.vellarex.healthy.china.healthinfo.R;
import com.vellarex.healthy.china.healthinfo.adapter.HealthMenuAdapter;
import com.vellarex.healthy.china.healthinfo.entity.HealthyTabMenu;

import java.util.List;

public class TabMenuFragment extends LazyFragment {
    private HealthMenuAdapter adapter;
    private List<HealthyTabMenu> menus;
    private ListView listView;

    /**
     * An instance method that only stores the list; it must be called before the view is
     * initialized, since initView reads this field, and the list is kept only in this object.
     */
    public TabMenuFragment newInstance(List<HealthyTabMenu> menus) {
        this.menus = menus;
        return this;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before the private initView, which looks up the list view in
        // mContentView.
        setContentView(R.layout.fragment_healthinfo_tab);

        initView();
    }

    private void initView() {
        listView = (ListView) mContentView.findViewById(R.id.item_healthinfo_menu_list);
        adapter = new HealthMenuAdapter(context);
        adapter.setList(menus);
        listView.setAdapter(adapter);

    }
}
