/*
 * Binds search-result articles into list rows: an HTML title, site name, read and like counts,
 * author name with a verified badge, an optional cover image and an author avatar loaded through
 * Glide. Each bind also looks up the local read-history table by the article's guid, which drives
 * the title color and the article's read state. The owner shares the list by reference through
 * getList or setList and must call notifyDataSetChanged after changing it. Avatar taps go back by
 * position to one optional listener.
 */
package com.vellarex.healthy.china.search.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vellarex.framework.config.variables.Variables;
import com.vellarex.framework.entity.NewsArticle;
import com.vellarex.framework.generate.greendao.dao.DBReadInfoDao;
import com.vellarex.framework.generate.greendao.pojo.DBReadInfo;
import com.vellarex.framework.provider.util.DatabaseFactory;
import com.vellarex.framework.utils.NumberFormatUtil;
import com.vellarex.framework.utils.ResourceUtil;
import com.vellarex.healthy.china.search.R;
import com.wangjie.androidbucket.utils.ABViewUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts empty, so getCount is 0 before setList; getList returns this same object, and setList
     * swaps the reference.
     */
    private List<NewsArticle> list = new ArrayList<>();
    private OnAvatarClickListener onAvatarClickListener;

    public SearchListAdapter(Context context) {
        mContext = context;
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

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A non-null convertView is a recycled row, so every view below is reset on each bind,
        // including visibility and text color, or an earlier article's values would show.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.information_item, null);
        }
        TextView titleTv = ABViewUtil.obtainView(convertView, R.id.item_news_list_title_tv);
        TextView siteTv = ABViewUtil.obtainView(convertView, R.id.item_news_list_site_tv);
        TextView timeTv = ABViewUtil.obtainView(convertView, R.id.item_news_list_time_tv);
        TextView countTv = ABViewUtil.obtainView(convertView, R.id.item_news_list_comment_count_tv);
        ImageView imageView = ABViewUtil.obtainView(convertView, R.id.item_news_list_pic_iv);
        TextView authorTv = ABViewUtil.obtainView(convertView, R.id.item_news_list_author_tv);
        ImageView avatarimageView = ABViewUtil.obtainView(convertView, R.id.item_news_list_avatar_iv);
        LinearLayout avatarLayout = ABViewUtil.obtainView(convertView, R.id.item_news_list_avatar);
        ImageView vipIv = ABViewUtil.obtainView(convertView, R.id.item_news_list_vip_iv);
        NewsArticle article = list.get(position);
        // A new listener is set on each bind so the captured position matches the article now in
        // this recycled row.
        avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onAvatarClickListener != null) {
                    onAvatarClickListener.onAvatarClick(position);
                }
            }
        });
        // Titles may carry HTML tags, which are trimmed and parsed into styled text; an empty or
        // null title clears the text.
        if (!TextUtils.isEmpty(article.getTitle())) {
            // The flagged form exists only from API 24; older releases use the deprecated
            // one-argument call, which the SuppressWarnings covers.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                titleTv.setText(Html.fromHtml(article.getTitle().trim(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                titleTv.setText(Html.fromHtml(article.getTitle().trim()));
            }
        } else {
            titleTv.setText("");
        }
        siteTv.setText(article.getSiteName());
        siteTv.setVisibility(TextUtils.isEmpty(article.getSiteName()) ? View.INVISIBLE : View.VISIBLE);
        // The read count fills the comment-count view and the like count fills the time view, both
        // formatted through the shared NumberFormatUtil instance.
        countTv.setText(NumberFormatUtil.getInstance().formatNumber(article.getReadCnt()));
        timeTv.setText(NumberFormatUtil.getInstance().formatNumber(article.getLikeCnt()));
        authorTv.setText(article.getHealthName());
        vipIv.setVisibility(article.isAddV() ? View.VISIBLE : View.GONE);
        String imageUrl = article.getImagePath();
        // Without an image path the image view is GONE, collapsing its space; otherwise the image
        // loads center-cropped with loading and error placeholders.
        if (TextUtils.isEmpty(article.getImagePath())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(imageUrl).asBitmap().dontAnimate().placeholder(R.mipmap.banner_loading).error(R.mipmap.banner_error).centerCrop().into(imageView);
        }
        Glide.with(mContext).load(article.getHealthIcon()).asBitmap().dontAnimate().centerCrop().error(R.mipmap.icon_portrait_default_mini).placeholder(R.mipmap.icon_portrait_default_mini).into(avatarimageView);
        /**
         * 按guid查询阅读记录,已读则标题置灰并用当前数据更新该记录
         * */
        DBReadInfoDao dbNewsInfoDao = DatabaseFactory.getInstance().getDaoSession().getDBReadInfoDao();
        // The query runs on every bind; this local list shadows the adapter's list field for the
        // rest of the method.
        List<DBReadInfo> list = dbNewsInfoDao.queryBuilder().where(DBReadInfoDao.Properties.Rid.eq(article.getGuid())).list();
        if (list != null && list.size() > 0) {
            titleTv.setTextColor(ResourceUtil.getColor(R.color.color_999999));
            // The read state is set on the shared article object, so the owner's list sees it too.
            article.setReadState(1);
            updateData(list.get(0), article, dbNewsInfoDao);
        } else {
            titleTv.setTextColor(ResourceUtil.getColor(R.color.color_404040));
            article.setReadState(0);
        }
        return convertView;
    }

    /**
     * Rewrites the existing record in place from the article, storing the guid as a String, and
     * sets readTime to the current milliseconds, so it moves forward on every bind of a read row.
     */
    private void updateData(DBReadInfo dbNewsInfo, NewsArticle article, DBReadInfoDao dbNewsInfoDao) {
        dbNewsInfo.setRid("" + article.getGuid());
        dbNewsInfo.setImagePath(article.getImagePath());
        dbNewsInfo.setReadCut(article.getReadCnt());
        dbNewsInfo.setUrl(article.getUrl());
        dbNewsInfo.setTitle(article.getTitle());
        dbNewsInfo.setCategory(article.getSiteName());
        dbNewsInfo.setStyle(article.getStyle());
        dbNewsInfo.setTime(article.getTime());
        dbNewsInfo.setReadTime(new Date().getTime());
        dbNewsInfo.setModeType(Variables.MODE_TYPE_INFORMATION);
        dbNewsInfoDao.update(dbNewsInfo);
    }

    public void setOnAvatarClickListener(OnAvatarClickListener onAvatarClickListener) {
        this.onAvatarClickListener = onAvatarClickListener;
    }

    public List<NewsArticle> getList() {
        return list;
    }

    public void setList(List<NewsArticle> list) {
        this.list = list;
    }

    /**
     * Receives the adapter position of the row whose avatar area was tapped; the receiver looks
     * the article up through getList.
     */
    public interface OnAvatarClickListener {
        void onAvatarClick(int position);
    }
}
