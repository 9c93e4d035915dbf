/*
 * Binds news articles into list rows: title, site, read and like counts, author name with avatar
 * and badge, and an optional cover image. Each getView also queries the local read-history table
 * for the article's guid, greys the title when a record exists, and stores that read state on the
 * article. Avatar taps are passed by position to a listener set from outside.
 */
package com.vellarex.healthy.china.information.adapter;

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
import com.vellarex.healthy.china.information.R;
import com.wangjie.androidbucket.utils.ABViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表数据适配器
 */
public class NewsListAdapter extends BaseAdapter {
    //上下文
    private Context mContext;
    //列表数据
    private List<NewsArticle> list = new ArrayList<>();

    /**
     * Optional; while it is null, avatar taps do nothing.
     */
    private OnAvatarClickListener onAvatarClickListener;

    public NewsListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null; the article at a position is read from getList instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        //复用View对象
        if (view == null)
            view = LayoutInflater.from(mContext).inflate(R.layout.information_item, null);
        //绑定视图
        final TextView titleTv = (TextView) ABViewUtil.obtainView(view, R.id.item_news_list_title_tv);
        TextView siteTv = (TextView) ABViewUtil.obtainView(view, R.id.item_news_list_site_tv);
        TextView timeTv = (TextView) ABViewUtil.obtainView(view, R.id.item_news_list_time_tv);
        TextView countTv = (TextView) ABViewUtil.obtainView(view, R.id.item_news_list_comment_count_tv);
        ImageView imageView = (ImageView) ABViewUtil.obtainView(view, R.id.item_news_list_pic_iv);
        TextView authorTv = (TextView) ABViewUtil.obtainView(view, R.id.item_news_list_author_tv);
        ImageView avatarimageView = (ImageView) ABViewUtil.obtainView(view, R.id.item_news_list_avatar_iv);
        LinearLayout avatarLayout = (LinearLayout) ABViewUtil.obtainView(view, R.id.item_news_list_avatar);
        ImageView vipIv = (ImageView) ABViewUtil.obtainView(view, R.id.item_news_list_vip_iv);
        //获取该条数据
        final NewsArticle article = list.get(position);

        // Set on every bind, capturing this call's position so a reused row reports the row it now
        // shows.
        avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAvatarClickListener != null) {
                    onAvatarClickListener.onAvatarClick(position);
                }
            }
        });
        //添加数据到视图
        titleTv.setText(article.getTitle());
        siteTv.setText(article.getSiteName());
        // Read count goes into countTv and like count into timeTv, both passed through the shared
        // number formatter.
        countTv.setText(NumberFormatUtil.getInstance().formatNumber(article.getReadCnt()));
        timeTv.setText(NumberFormatUtil.getInstance().formatNumber(article.getLikeCnt()));
        // INVISIBLE keeps the site label's space when the name is empty, so the row layout does
        // not shift.
        siteTv.setVisibility(TextUtils.isEmpty(article.getSiteName()) ? View.INVISIBLE : View.VISIBLE);
        authorTv.setText(article.getHealthName());
        // GONE removes the badge and its space when the author has no V mark.
        vipIv.setVisibility(article.isAddV() ? View.VISIBLE : View.GONE);
        //判断是否展示图片
        if (TextUtils.isEmpty(article.getImagePath())) {
            // Rows with no image path drop the cover view entirely, and no image load is started.
            imageView.setVisibility(View.GONE);
        }else {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(article.getImagePath())
                    .asBitmap()
                    .dontAnimate()
                    .placeholder(R.mipmap.banner_loading)
                    .error(R.mipmap.banner_error)
                    .centerCrop()
                    .into(imageView);
        }
        // The default portrait is used both while loading and on failure, so a missing icon still
        // shows an avatar.
        Glide.with(mContext)
                .load(article.getHealthIcon())
                .asBitmap()
                .dontAnimate()
                .centerCrop()
                .placeholder(R.mipmap.icon_portrait_default_mini)
                .error(R.mipmap.icon_portrait_default_mini)
                .into(avatarimageView);

        DatabaseFactory databaseFactory = DatabaseFactory.getInstance();
        // Looks up read records in the local database on each bind, through the shared
        // DatabaseFactory session.
        DBReadInfoDao dbNewsInfoDao = databaseFactory.getDaoSession().getDBReadInfoDao();
        // This local list shadows the field; from here on list means the query result, the records
        // whose Rid equals the article's guid.
        List<DBReadInfo> list = dbNewsInfoDao.queryBuilder().where(DBReadInfoDao.Properties.Rid.eq(article.getGuid())).list();
        // Any matching record marks the article read: grey title and read state 1; otherwise a
        // dark title and state 0. Both are recomputed on every bind, so they follow the table.
        if (list != null && list.size() > 0) {
            titleTv.setTextColor(ResourceUtil.getColor(R.color.color_999999));
            article.setReadState(1);
        } else {
            titleTv.setTextColor(ResourceUtil.getColor(R.color.color_404040));
            article.setReadState(0);
        }
        return view;
    }

    /**
     * Replaces any earlier listener; passing null turns avatar taps off.
     */
    public void setOnAvatarClickListener(OnAvatarClickListener onAvatarClickListener) {
        this.onAvatarClickListener = onAvatarClickListener;
    }

    /**
     * 获取列表数据
     */
    public List<NewsArticle> getList() {
        // Returns the live list; callers that change it must notify the adapter.
        return list;
    }

    /**
     * 设置列表数据
     */
    public void setList(List<NewsArticle> list) {
        // Replaces the list reference; the list view is not refreshed until the adapter is
        // notified.
        this.list = list;
    }

    /**
     * Callback for avatar taps, given the tapped row's position in the list.
     */
    public interface OnAvatarClickListener {
        //Avatar点击事件
        public void onAvatarClick(int position);
    }
}
