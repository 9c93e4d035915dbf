/*
 * Feeds a list of activity works into a ListView, one row per work, with title, category, author,
 * date, read/like/vote counts, an optional image and a title colour that depends on a local read
 * record. Each redraw rebuilds a row from the Works object alone, so callers change a work's
 * fields and then call notifyDataSetChanged to update the screen. Taps on the like and vote
 * buttons are checked against login and the activity's end time, and only then passed to the
 * WorksListener, which holds the actual request logic. The list returned by getList is the
 * adapter's own backing list, so callers can edit it in place.
 */
package com.vellarex.healthy.china.activities.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.vellarex.framework.generate.greendao.dao.DBReadInfoDao;
import com.vellarex.framework.generate.greendao.pojo.DBReadInfo;
import com.vellarex.framework.provider.util.DatabaseFactory;
import com.vellarex.framework.utils.CommonUtil;
import com.vellarex.framework.utils.NumberFormatUtil;
import com.vellarex.framework.utils.ResourceUtil;
import com.vellarex.healthy.china.activities.R;
import com.vellarex.healthy.china.activities.entity.Activity;
import com.vellarex.healthy.china.activities.entity.Works;
import com.vellarex.healthy.china.login.activity.login.LoginActivity;
import com.wangjie.androidbucket.utils.ABViewUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WorksListAdapter extends BaseAdapter{

    /**
     * Backing data; getCount and getView read it directly, so any caller that edits it must call
     * notifyDataSetChanged afterwards.
     */
    private List<Works> list = new ArrayList<>();

    private Context context;

    private WorksListener worksListener;

    /**
     * Its end time decides whether like and vote taps are still accepted.
     */
    private Activity activity;

    public WorksListAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activities_item, null);
        }
        TextView titleTv = ABViewUtil.obtainView(convertView, R.id.activities_title_tv);
        TextView siteTv = ABViewUtil.obtainView(convertView, R.id.recommend_category_tv);
        TextView authorTv = ABViewUtil.obtainView(convertView, R.id.activities_author_tv);
        TextView timeTv = ABViewUtil.obtainView(convertView, R.id.activities_time_tv);
        TextView readTv = ABViewUtil.obtainView(convertView, R.id.activities_read_tv);
        RadioButton agreeTv = ABViewUtil.obtainView(convertView, R.id.activities_agree_tv);
        RadioButton votesTv = ABViewUtil.obtainView(convertView, R.id.activities_votes_tv);
        ImageView imageView = ABViewUtil.obtainView(convertView, R.id.activities_imageview);
        final Works works = list.get(position);
        titleTv.setText(works.getTitle());
        siteTv.setText(works.getCategory());
        // INVISIBLE rather than GONE keeps the category's space in the row when the work has none.
        siteTv.setVisibility(TextUtils.isEmpty(works.getCategory())?View.INVISIBLE:View.VISIBLE);
        authorTv.setText(works.getAuthor());
        timeTv.setText(CommonUtil.millisToStringDate(works.getTime()));
        // Each count is formatted by NumberFormatUtil first, then put into its string resource's
        // format.
        readTv.setText(String.format(ResourceUtil.getString(R.string.format_readcut),NumberFormatUtil.getInstance().formatNumber(works.getReadCut())));
        agreeTv.setText(String.format(ResourceUtil.getString(R.string.format_likecnt),NumberFormatUtil.getInstance().formatNumber(works.getLikeCnt())));
        votesTv.setText(String.format(ResourceUtil.getString(R.string.format_votecnt),NumberFormatUtil.getInstance().formatNumber(works.getVoteCnt())));
        // The checked state comes only from the work's flags, so a tapped button stays checked
        // once the listener has updated isLike or isVote.
        agreeTv.setChecked(works.isLike());
        votesTv.setChecked(works.isVote());
        if (!agreeTv.isChecked()){
            agreeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtil.checkUserLogin()){
                        // The tap checked the button; nothing was sent, so it is unchecked again.
                        ((RadioButton) v).setChecked(false);
                        Toast.makeText(context,"请先登录",Toast.LENGTH_SHORT).show();
                        LoginActivity.start(context);
                    }else {
                        // Compares current epoch millis with the activity end time; the check is
                        // strict, so a tap at exactly the end time still goes through.
                        if (new Date().getTime()>activity.getEndtTime()){
                            ((RadioButton) v).setChecked(false);
                            Toast.makeText(context,"活动已结束···",Toast.LENGTH_SHORT).show();
                        }else {
                            if (worksListener!=null){
                                // Detached until the row is redrawn, so repeat taps send no
                                // second request.
                                v.setOnClickListener(null);
                                worksListener.onLike(works);
                            }
                        }
                    }
                }
            });
        }else {
            // A checked button gets no listener, and a recycled view's old listener is cleared, so
            // a liked work cannot be liked again from this row.
            agreeTv.setOnClickListener(null);
        }
        if (!votesTv.isChecked()){
            votesTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtil.checkUserLogin()){
                        ((RadioButton) v).setChecked(false);
                        Toast.makeText(context,"请先登录",Toast.LENGTH_SHORT).show();
                        LoginActivity.start(context);
                    }else {
                        if (new Date().getTime()>activity.getEndtTime()){
                            ((RadioButton) v).setChecked(false);
                            Toast.makeText(context,"活动已结束···",Toast.LENGTH_SHORT).show();
                        }else {
                            if (worksListener!=null){
                                // Same detach-before-callback as the like button, so repeat taps
                                // send one vote request.
                                v.setOnClickListener(null);
                                worksListener.onVote(works);
                            }
                        }
                    }
                }
            });
        }else {
            votesTv.setOnClickListener(null);
        }
        // Checked buttons get a fixed icon; unchecked ones get a selector drawable.
        Drawable drawable = context.getResources().getDrawable(agreeTv.isChecked()?R.mipmap.fxicon_dz_nor:R.drawable.selector_agree_bg);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // intrinsic minimum size first; without bounds the icon would not appear.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        agreeTv.setCompoundDrawables(drawable,null,null,null);
        Drawable drawable2 = context.getResources().getDrawable(votesTv.isChecked()?R.mipmap.fxicon_tp_pre:R.drawable.selector_votes_bg);
        drawable2.setBounds(0,0,drawable2.getMinimumWidth(),drawable2.getMinimumHeight());
        votesTv.setCompoundDrawables(drawable2,null,null,null);
        String imageUrl = works.getImageUrl();
        // Rows without an image collapse the image view entirely (GONE), so the text takes its
        // space.
        if (TextUtils.isEmpty(imageUrl)){
            imageView.setVisibility(View.GONE);
        }else {
            imageView.setVisibility(View.VISIBLE);
            // Glide shows the loading image while fetching and the error image if the load fails,
            // cropping to fill the view.
            Glide.with(context).load(imageUrl).asBitmap().placeholder(R.mipmap.banner_loading).error(R.mipmap.banner_error).centerCrop().into(imageView);
        }
        // Titles of already-read works are shown greyed out
        List<DBReadInfo> dbReadInfoList = DatabaseFactory
                .getInstance()
                .getDaoSession()
                .getDBReadInfoDao()
                .queryBuilder()
                .where(DBReadInfoDao.Properties.Rid.eq(works.getId()))
                .list();
        // Any matching record, one or more, counts as read.
        if (dbReadInfoList != null && dbReadInfoList.size() > 0) {
            titleTv.setTextColor(ResourceUtil.getColor(R.color.color_999999));
        } else {
            titleTv.setTextColor(ResourceUtil.getColor(R.color.color_404040));
        }
        return convertView;
    }

    /**
     * Returns the live list, not a copy; SearchActivity clears and appends to it directly.
     */
    public List<Works> getList() {
        return list;
    }

    /**
     * Replaces the reference; later getList calls return this new list.
     */
    public void setList(List<Works> list) {
        this.list = list;
    }

    public void setWorksListener(WorksListener worksListener) {
        this.worksListener = worksListener;
    }

    /**
     * Called only after login and end-time checks pass and the tapped button's listener is
     * detached; the implementer is expected to update the work's flag and count and redraw.
     */
    public interface WorksListener{

        void onLike(Works works);

        void onVote(Works works);
    }
}
