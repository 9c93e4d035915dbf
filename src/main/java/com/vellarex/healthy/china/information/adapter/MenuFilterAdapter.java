/*
 * Two-level filter list: each row shows a topic group's name above a nested four-column grid of
 * that group's topics. Binding a row builds a new MenuFilterGroupAdapter and fills it from the
 * group's topics, so check states live on the TopicMenu objects, not in the nested adapters.
 * Callers fill the list through getList or setList and then notify.
 */
package com.vellarex.healthy.china.information.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellarex.healthy.china.information.R;
import com.vellarex.healthy.china.information.entity.TopicMenuList;

import java.util.ArrayList;
import java.util.List;

public class MenuFilterAdapter extends RecyclerView.Adapter<MenuFilterAdapter.MenuFilterHolder> {

    /**
     * Starts empty; getList returns this live list for callers to fill, and setList replaces the
     * reference.
     */
    private List<TopicMenuList> list = new ArrayList<>();
    private Context context;

    public MenuFilterAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MenuFilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuFilterHolder(LayoutInflater.from(context).inflate(R.layout.activity_menu_filter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MenuFilterHolder holder, final int position) {
        // The group at this position supplies both the row title and the nested topics.
        TopicMenuList entity = list.get(position);
        holder.nameTv.setText(entity.getName());

        //展示内容的RecyclerView
        final MenuFilterGroupAdapter adapter = new MenuFilterGroupAdapter(context);
        // The adapter is new, so clearing leaves it empty; its list then holds the same TopicMenu
        // objects as the group.
        adapter.getList().clear();
        adapter.getList().addAll(list.get(position).getTopics());
        // Each bind sets a new four-column grid layout manager and adapter on the row's nested
        // RecyclerView.
        holder.recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        holder.recyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public List<TopicMenuList> getList() {
        return list;
    }

    public void setList(List<TopicMenuList> list) {
        this.list = list;
    }

    /**
     * Holds the group name view and the nested RecyclerView that shows the group's topics.
     */
    class MenuFilterHolder extends RecyclerView.ViewHolder {

        private TextView nameTv;
        //内容
        private RecyclerView recyclerView;

        public MenuFilterHolder(View view) {
            super(view);
            nameTv = (TextView) view.findViewById(R.id.menu_filter_name);
            recyclerView = (RecyclerView) view.findViewById(R.id.menu_filter_item_rv);
        }
    }
}
