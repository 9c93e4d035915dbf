/*
 * Shows HealthyTabMenu entries as rows with a name and an action label, and forwards taps on
 * either one to an optional OnMenuClick listener. The action label depends on the entry type.
 * WECHAT entries and unknown types show the account number as plain grey text. WEIBO and WEB
 * entries show "打开", and APP entries show "去下载", both on a button background. Because rows are
 * recycled, each bind resets the text, color, background and both click listeners for the current
 * entry.
 */
package com.vellarex.healthy.china.healthinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellarex.healthy.china.healthinfo.R;
import com.vellarex.healthy.china.healthinfo.entity.HealthyTabMenu;
import com.wangjie.androidbucket.utils.ABViewUtil;

import java.util.ArrayList;
import java.util.List;

public class HealthMenuAdapter extends BaseAdapter {

    private Context mContext;
    private List<HealthyTabMenu> list = new ArrayList<>();

    /**
     * Optional: while it is null, taps on the name and the action label do nothing.
     */
    private OnMenuClick onMenuClick;

    public HealthMenuAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.activity_healthinfo_menu_item, null);
        }

        TextView menuNameTv = ABViewUtil.obtainView(view, R.id.activity_healthinfo_menu_name);
        TextView menuContentTv = ABViewUtil.obtainView(view, R.id.activity_healthinfo_menu_content);
        final HealthyTabMenu menu = list.get(position);
        menuNameTv.setText(menu.getWechatName());

        // Both listeners are set again on every bind. A recycled row then reports the entry it now
        // shows, held in the final menu variable, not the entry it was first built for.
        menuNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onMenuClick != null){
                    onMenuClick.onClickName(menu);
                }
            }
        });
        menuContentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onMenuClick != null){
                    onMenuClick.onClickContent(menu);
                }
            }
        });
        switch (menu.getType()) {
            case HealthyTabMenu.WECHAT_TYPE:
                menuContentTv.setText(menu.getWechatNum());
                menuContentTv.setTextColor(menuContentTv.getResources().getColor(R.color.color_707070));
                // Clearing the background removes the button drawable that a recycled row may
                // still carry from an APP, WEIBO or WEB entry.
                menuContentTv.setBackground(null);
                break;
            case HealthyTabMenu.WEIBO_TYPE:
            case HealthyTabMenu.WEB_TYPE:
                menuContentTv.setTextColor(menuContentTv.getResources().getColor(R.color.white));
                menuContentTv.setText("打开");
                menuContentTv.setBackgroundResource(R.drawable.selector_menu_bg);
                break;
            case HealthyTabMenu.APP_TYPE:
                menuContentTv.setTextColor(menuContentTv.getResources().getColor(R.color.white));
                menuContentTv.setText("去下载");
                menuContentTv.setBackgroundResource(R.drawable.selector_menu_bg);
                break;
            default:
                menuContentTv.setText(menu.getWechatNum());
                menuContentTv.setTextColor(menuContentTv.getResources().getColor(R.color.color_707070));
                menuContentTv.setBackground(null);
                break;
        }
        return view;
    }

    public void setOnMenuClick(OnMenuClick onMenuClick) {
        this.onMenuClick = onMenuClick;
    }

    public List<HealthyTabMenu> getList() {
        return list;
    }

    public void setList(List<HealthyTabMenu> list) {
        this.list = list;
    }

    /**
     * Lets the host tell a tap on the name from a tap on the action label. Both methods receive
     * the entry bound to the tapped row.
     */
    public interface OnMenuClick {
        void onClickName(HealthyTabMenu healthyTabMenu);

        void onClickContent(HealthyTabMenu healthyTabMenu);
    }
}
