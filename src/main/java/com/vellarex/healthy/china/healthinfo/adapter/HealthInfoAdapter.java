/*
 * Binds NewsArticle items to rows of an AdapterView such as a ListView. Each row shows the title,
 * site name, read count, formatted like count and an optional thumbnail loaded with Glide. Rows
 * are recycled through convertView, so every bind resets all text and visibility for the current
 * article. Data arrives through setList, and the caller must call notifyDataSetChanged afterwards
 * for the rows to redraw.
 */
package com.vellarex.healthy.china.healthinfo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vellarex.framework.entity.NewsArticle;
import com.vellarex.framework.utils.AppUtil;
import com.vellarex.healthy.china.healthinfo.R;
import com.wangjie.androidbucket.utils.ABViewUtil;

import java.util.ArrayList;
import java.util.List;

public class HealthInfoAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty, so getCount returns 0 before setList is called. setList swaps in the caller's
     * own list object, which the adapter then reads directly.
     */
    private List<NewsArticle> list = new ArrayList<>();

    public HealthInfoAdapter(Context context) {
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
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        if (view == null) {
            // A new row is inflated only when there is no recycled row to reuse.
            view = LayoutInflater.from(mContext).inflate(R.layout.activity_healthinfo_item, null);
        }

        final TextView healthItemListTitleTv = ABViewUtil.obtainView(view, R.id.item_healthinfo_list_title_tv);
        TextView healthItemListSiteTv = ABViewUtil.obtainView(view, R.id.item_healthinfo_list_site_tv);
        TextView healthItemListTimeTv = ABViewUtil.obtainView(view, R.id.item_healthinfo_list_time_tv);
        TextView healthItemListCommentCountTv = ABViewUtil.obtainView(view, R.id.item_healthinfo_list_comment_count_tv);
        ImageView healthItemPicIv = ABViewUtil.obtainView(view, R.id.item_healthinfo_list_pic_iv);

        final NewsArticle article = list.get(position);
        //设置文章标题
        healthItemListTitleTv.setText(article.getTitle());
        //设置发贴站点
        healthItemListSiteTv.setText(article.getSiteName());
        //设置阅读次数
        healthItemListCommentCountTv.setText(article.getReadCnt() + "");

        // INVISIBLE rather than GONE keeps the site label's space when the name is null or empty,
        // so every row keeps the same layout.
        healthItemListSiteTv.setVisibility(TextUtils.isEmpty(article.getSiteName()) ? View.INVISIBLE : View.VISIBLE);
        //设置点赞量
        // This view's id says time, but it shows the formatted like count.
        healthItemListTimeTv.setText(AppUtil.fomatCount(article.getLikeCnt()));

        String imagePathStr = article.getImagePath();
        // Both branches set visibility because a recycled row may arrive with the image hidden by
        // an earlier article. Glide shows banner_loading while the image loads and banner_error if
        // loading fails.
        if (TextUtils.isEmpty(imagePathStr)) {
            healthItemPicIv.setVisibility(View.GONE);
        } else {
            healthItemPicIv.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(imagePathStr).asBitmap()
                    .dontAnimate().placeholder(R.mipmap.banner_loading).error(R.mipmap.banner_error)
                    .centerCrop().into(healthItemPicIv);
        }
        return view;
    }

    public List<NewsArticle> getList() {
        return list;
    }

    public void setList(List<NewsArticle> list) {
        this.list = list;
    }


}
