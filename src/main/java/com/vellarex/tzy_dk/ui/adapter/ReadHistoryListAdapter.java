/*
 * Shows reading-history records from the local database (DBReadInfo) in a list. Each row shows the
 * title parsed as HTML, a friendly read time, the read count with a suffix, a category label
 * styled by mode type, and an optional image. setList replaces the backing list without notifying,
 * so callers refresh the view themselves.
 */
package com.vellarex.tzy_dk.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vellarex.framework.generate.greendao.pojo.DBReadInfo;
import com.vellarex.framework.utils.TimeUtil;
import com.vellarex.tzy_dk.R;
import com.wangjie.androidbucket.utils.ABViewUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 阅读记录adapter
 */

public class ReadHistoryListAdapter extends BaseAdapter {
    private Context context;

    /**
     * Empty until setList is called, so the list shows no rows before then.
     */
    private List<DBReadInfo> list = new ArrayList<>();

    public ReadHistoryListAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the row id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflated only when there is no recycled view. The title, time, count, label and
            // image below are set on every bind so a reused row doesn't show stale data.
            view = LayoutInflater.from(context).inflate(R.layout.tab_setting_history_item, null);
        }
        TextView title = ABViewUtil.obtainView(view, R.id.item_read_history_title_tv);
        TextView time = ABViewUtil.obtainView(view, R.id.id_item_read_history_time_iv);

        ImageView iconIv = ABViewUtil.obtainView(view, R.id.id_item_read_history_icon_iv);
        TextView rede = ABViewUtil.obtainView(view, R.id.item_read_history_rede_tv);
        TextView site = ABViewUtil.obtainView(view, R.id.item_read_history_site_tv);
        ImageView pic_iv = ABViewUtil.obtainView(view, R.id.item_read_history_pic_iv);

        DBReadInfo dbNewsInfo = list.get(i);

        // An empty title is cleared explicitly, so a recycled row never keeps the previous item's
        // title.
        if (!TextUtils.isEmpty(dbNewsInfo.getTitle())) {
            // The flag-taking fromHtml overload exists from API 24 (N), so older devices use the
            // single-argument form. Trimming removes surrounding whitespace before parsing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                title.setText(Html.fromHtml(dbNewsInfo.getTitle().trim(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                title.setText(Html.fromHtml(dbNewsInfo.getTitle().trim()));
            }
        } else {
            title.setText("");
        }

        // A null read time falls back to the current epoch milliseconds, so such a record shows as
        // just read.
        time.setText(TimeUtil.friendlyTimeFormat(dbNewsInfo.getReadTime() == null ? new Date().getTime() : dbNewsInfo.getReadTime()));

        // A null count shows as 0. The count is followed by a suffix meaning reads, so 12 becomes
        // "12阅读".
        rede.setText((dbNewsInfo.getReadCut() == null ? "0" : dbNewsInfo.getReadCut().toString()) + "阅读");
        site.setText(dbNewsInfo.getCategory());

        // INVISIBLE keeps the label's space when the category is empty.
        site.setVisibility(TextUtils.isEmpty(dbNewsInfo.getCategory()) ? View.INVISIBLE : View.VISIBLE);

        // Mode 1 uses the recommend-category shape and colour, while modes 2 and 5 share the blue
        // frame style.
        switch (dbNewsInfo.getModeType()) {
            case 1:
                site.setBackgroundResource(R.drawable.shape_recommend_category);
                site.setTextColor(context.getResources().getColor(R.color.color_efaa3c));
                break;
            case 2:
            case 5:
                site.setBackgroundResource(R.drawable.shape_blue_frame);
                site.setTextColor(context.getResources().getColor(R.color.color_2da1e4));

                break;

        }

        String imageUrl = dbNewsInfo.getImagePath();
        // With no image URL the picture view is removed from the layout; otherwise it is loaded
        // with placeholder and error images.
        if (TextUtils.isEmpty(imageUrl)) {
            pic_iv.setVisibility(View.GONE);
        } else {
            pic_iv.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(imageUrl)
                    .asBitmap()
                    .dontAnimate()
                    .placeholder(R.mipmap.banner_loading)
                    .error(R.mipmap.banner_error)
                    .centerCrop()
                    .into(pic_iv);
        }

        return view;
    }

    public List<DBReadInfo> getList() {
        return list;
    }

    public void setList(List<DBReadInfo> list) {
        this.list = list;
    }
}
