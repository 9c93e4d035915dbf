/*
 * Backs a list of saved articles. Each row reuses the recommend-list item layout and is filled
 * from one NewsArticle: cover image, author avatar and name, title, site label, two formatted
 * counters and a verified badge. setList swaps the backing list reference without calling
 * notifyDataSetChanged. Taps on the avatar area are forwarded by row position to the
 * OnAvatarClickListener set through setListener, if one is set.
 */
package com.vellarex.tzy_dk.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vellarex.framework.entity.NewsArticle;
import com.vellarex.framework.utils.NumberFormatUtil;
import com.vellarex.tzy_dk.R;
import com.wangjie.androidbucket.utils.ABViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏adapter
 */

public class FavoriteAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty, so getCount returns 0 until setList supplies data.
     */
    private List<NewsArticle> list = new ArrayList<>();
    private OnAvatarClickListener listener;

    public FavoriteAdapter(Context context) {
        this.context = context;
    }

    public OnAvatarClickListener getListener() {
        return listener;
    }

    public void setListener(OnAvatarClickListener listener) {
        this.listener = listener;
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
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is passed in. A recycled view still
            // holds the previous item's state, so every widget below is reset on each bind, with
            // visibility set in both branches.
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_recommend_item, null);
        }
        ImageView imageView = ABViewUtil.obtainView(convertView, R.id.item_recommend_list_pic_iv);
        TextView titleTv = ABViewUtil.obtainView(convertView, R.id.item_recommend_list_title_tv);
        TextView timeTv = ABViewUtil.obtainView(convertView, R.id.item_recommend_list_time_tv);
        TextView categoryTv = ABViewUtil.obtainView(convertView, R.id.item_recommend_list_site_tv);
        TextView nubmerTv = ABViewUtil.obtainView(convertView, R.id.item_recommend_list_comment_count_tv);
        ImageView avatarimageView = ABViewUtil.obtainView(convertView, R.id.item_recommend_list_avatar_iv);
        ImageView vipView = ABViewUtil.obtainView(convertView, R.id.item_recommend_list_vip_iv);
        LinearLayout avatarLayout = ABViewUtil.obtainView(convertView, R.id.item_recommend_list_avatar);
        TextView authorTv = ABViewUtil.obtainView(convertView, R.id.item_recommend_list_author_tv);
        NewsArticle recommend = list.get(position);
        // A fresh listener is attached on every bind, so the captured position is the row now
        // shown and not the one the recycled view was first built for.
        avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, avatar taps are ignored.
                if (listener != null) {
                    listener.onAvatarClick(position);
                }
            }
        });
        // TextUtils.isEmpty treats null as empty, so a missing path hides the cover entirely.
        if (TextUtils.isEmpty(recommend.getImagePath())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(context).load(recommend.getImagePath()).asBitmap()
                    .placeholder(R.mipmap.banner_loading).error(R.mipmap.banner_error)
                    .centerCrop().dontAnimate().into(imageView);
        }
        // The avatar is always loaded, and the default portrait is shown both while loading and on
        // failure.
        Glide.with(context).load(recommend.getHealthIcon()).asBitmap()
                .centerCrop().dontAnimate().placeholder(R.mipmap.icon_portrait_default_mini)
                .error(R.mipmap.icon_portrait_default_mini).into(avatarimageView);
        titleTv.setText(recommend.getTitle());
        categoryTv.setText(recommend.getSiteName());
        // Despite its name, timeTv shows the like count, formatted by NumberFormatUtil.
        timeTv.setText(NumberFormatUtil.getInstance().formatNumber(recommend.getLikeCnt()));
        nubmerTv.setText(NumberFormatUtil.getInstance().formatNumber(recommend.getReadCnt()));
        // INVISIBLE rather than GONE keeps the label's space in the row when there is no site
        // name.
        categoryTv.setVisibility(TextUtils.isEmpty(recommend.getSiteName()) ? View.INVISIBLE : View.VISIBLE);
        authorTv.setText(recommend.getHealthName());
        vipView.setVisibility(recommend.isAddV() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    public List<NewsArticle> getList() {
        return list;
    }

    public void setList(List<NewsArticle> list) {
        this.list = list;
    }

    /**
     * Receives the adapter position of the tapped avatar; the article can be looked up through
     * getItem or getList.
     */
    public interface OnAvatarClickListener {
        void onAvatarClick(int position);
    }
}
