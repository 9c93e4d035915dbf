/*
 * Grid of toggleable topic cells. Binding shows a topic's name and check state, with a null check
 * treated as unchecked. Tapping a cell flips its CheckedTextView, writes the new state back to the
 * TopicMenu, and redraws every cell from those objects.
 */
package com.vellarex.healthy.china.information.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.vellarex.healthy.china.information.R;
import com.vellarex.healthy.china.information.entity.TopicMenu;

import java.util.ArrayList;
import java.util.List;

public class MenuFilterGroupAdapter extends RecyclerView.Adapter<MenuFilterGroupAdapter.MenuFilterGroupHolder> {

    /**
     * Live list returned by getList; the outer filter adapter clears and fills it directly.
     */
    private List<TopicMenu> list = new ArrayList<>();
    private Context context;

    public MenuFilterGroupAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MenuFilterGroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuFilterGroupHolder(LayoutInflater.from(context).inflate(R.layout.activity_menu_filter_item_group, parent, false));
    }

    @Override
    public void onBindViewHolder(MenuFilterGroupHolder holder, final int position) {
        final TopicMenu entity = list.get(position);
        holder.nameTv.setText(entity.getName());
        // The click listener is re-set on every bind with the current entity, so a reused holder
        // toggles the topic it now shows.
        holder.setOnClickListener(entity);

        // A null Boolean counts as unchecked; unboxing it directly would throw.
        boolean check = entity.getCheck() == null ? false : entity.getCheck();
        holder.nameTv.setChecked(check);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public List<TopicMenu> getList() {
        return list;
    }

    public void setList(List<TopicMenu> list) {
        this.list = list;
    }


    class MenuFilterGroupHolder extends RecyclerView.ViewHolder {

        private CheckedTextView nameTv;

        public MenuFilterGroupHolder(View view) {
            super(view);
            nameTv = (CheckedTextView) view.findViewById(R.id.menu_filter_item_group_ctv);
        }

        public void setOnClickListener(final TopicMenu topic) {
            nameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the view first, then reads the new state back from it.
                    nameTv.setChecked(!nameTv.isChecked());
                    boolean check = nameTv.isChecked();
                    // Storing the state on the topic keeps it across rebinding and makes it
                    // visible to anyone holding the same TopicMenu objects.
                    topic.setCheck(check);
                    // Rebinds all cells, which reapplies each check state from its entity.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
