/*
 * Binds news articles to list rows: Glide loads a cover picture and an avatar, and the row shows
 * title, site, two counts, the author and a badge. Each row binding queries the local read-record
 * table by article guid. A match greys the title and writes a read state back into the article, so
 * drawing a row both hits the database and changes the shown data. Avatar taps go out by position
 * through the optional listener. The article list is held by reference; callers edit or replace it
 * through getList and setList and then call notifyDataSetChanged.
 */
package com.vellarex.healthy.china.recommend.adapter;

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
import com.vellarex.framework.generate.greendao.dao.DBReadInfoDao;
import com.vellarex.framework.generate.greendao.pojo.DBReadInfo;
import com.vellarex.framework.provider.util.DatabaseFactory;
import com.vellarex.framework.utils.NumberFormatUtil;
import com.vellarex.framework.utils.ResourceUtil;
import com.vellarex.healthy.china.recommend.R;
import com.wangjie.androidbucket.utils.ABViewUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount works before any data arrives. getList returns this same list,
     * which callers edit in place; setList swaps the reference.
     */
    private List<NewsArticle> list = new ArrayList<>();
    private Context context;

    private OnAvatarClickListener listener;

    public RecommendAdapter(Context context) {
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
        // The row position doubles as the id, so an id follows list order rather than a particular
        // article.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view below, including visibility and title colour, is set
        // again on each call; otherwise a reused row would keep the previous article's state.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_recommend_item, null);
        }
        ImageView imageView = (ImageView) ABViewUtil.obtainView(convertView, R.id.item_recommend_list_pic_iv);
        TextView titleTv = (TextView) ABViewUtil.obtainView(convertView, R.id.item_recommend_list_title_tv);

        TextView timeTv = (TextView) ABViewUtil.obtainView(convertView, R.id.item_recommend_list_time_tv);
        TextView categoryTv = (TextView) ABViewUtil.obtainView(convertView, R.id.item_recommend_list_site_tv);
        TextView nubmerTv = (TextView) ABViewUtil.obtainView(convertView, R.id.item_recommend_list_comment_count_tv);

        ImageView avatarimageView = (ImageView) ABViewUtil.obtainView(convertView, R.id.item_recommend_list_avatar_iv);
        ImageView vipView = (ImageView) ABViewUtil.obtainView(convertView, R.id.item_recommend_list_vip_iv);

        LinearLayout avatarLayout = (LinearLayout) ABViewUtil.obtainView(convertView, R.id.item_recommend_list_avatar);
        TextView authorTv = (TextView) ABViewUtil.obtainView(convertView, R.id.item_recommend_list_author_tv);
        NewsArticle recommend = list.get(position);

        // A fresh click listener captures this bind's position. The outer listener field is read
        // at click time, so a listener set after binding still receives taps.
        avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAvatarClick(position);
                }
            }
        });

        // Without an image path the picture is hidden with GONE, so the row collapses around the
        // text. Otherwise it shows a loading placeholder until the image arrives and an error
        // image if loading fails.
        if (TextUtils.isEmpty(recommend.getImagePath())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(recommend.getImagePath())
                    .asBitmap()
                    .placeholder(R.mipmap.banner_loading)
                    .error(R.mipmap.banner_error)
                    .centerCrop()
                    .dontAnimate()
                    .into(imageView);
        }

        // The avatar loads on every bind, with the default small portrait serving as both
        // placeholder and error image.
        Glide.with(context)
                .load(recommend.getHealthIcon())
                .asBitmap()
                .centerCrop()
                .dontAnimate()
                .placeholder(R.mipmap.icon_portrait_default_mini)
                .error(R.mipmap.icon_portrait_default_mini)
                .into(avatarimageView);

        titleTv.setText(recommend.getTitle());
        categoryTv.setText(recommend.getSiteName());
        // The time field shows the formatted like count and the comment-count field shows the
        // formatted read count.
        timeTv.setText(NumberFormatUtil.getInstance().formatNumber(recommend.getLikeCnt()));
        nubmerTv.setText(NumberFormatUtil.getInstance().formatNumber(recommend.getReadCnt()));
        // INVISIBLE rather than GONE keeps the site label's space when the name is empty, so the
        // other row fields do not shift.
        categoryTv.setVisibility(TextUtils.isEmpty(recommend.getSiteName()) ? View.INVISIBLE : View.VISIBLE);
        authorTv.setText(recommend.getHealthName());
        vipView.setVisibility(recommend.isAddV() ? View.VISIBLE : View.GONE);
        DatabaseFactory databaseFactory = DatabaseFactory.getInstance();
        DBReadInfoDao dbNewsInfoDao = databaseFactory.getDaoSession().getDBReadInfoDao();
        // This local list shadows the article field. The query runs synchronously on each bind,
        // and any row with the article's guid counts as read.
        List<DBReadInfo> list = dbNewsInfoDao.queryBuilder().where(DBReadInfoDao.Properties.Rid.eq(recommend.getGuid())).list();
        // Read articles get the grey title and state 1; unread ones get the darker title and state
        // 0. The state is stored on the article object itself.
        if (list != null && list.size() > 0) {
            titleTv.setTextColor(ResourceUtil.getColor(R.color.color_999999));
            recommend.setReadState(1);
        } else {
            titleTv.setTextColor(ResourceUtil.getColor(R.color.color_404040));
            recommend.setReadState(0);
        }
        return convertView;
    }

    public List<NewsArticle> getList() {
        return list;
    }

    public void setList(List<NewsArticle> list) {
        this.list = list;
    }

    /**
     * Receives the adapter position. The receiver looks the article up in getList.
     */
    public interface OnAvatarClickListener {
        void onAvatarClick(int position);
    }
}
