/*
 * Fills a ranking list of HealthyNumber entries. Each row shows a rank, an avatar, the name, the
 * org name, a formatted total count and a vip image that appears when isAddV is true. The rank
 * comes from the row position, so the list must already be in ranking order. The first three
 * positions get gold, silver and bronze images with blue counts, and later positions get a
 * numbered circle with grey counts. setList swaps in the caller's list, and the caller must call
 * notifyDataSetChanged afterwards.
 */
package com.vellarex.healthy.china.healthinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vellarex.framework.customviews.CircleImageView;
import com.vellarex.framework.utils.NumberFormatUtil;
import com.vellarex.healthy.china.healthinfo.R;
import com.vellarex.healthy.china.healthinfo.entity.HealthyNumber;
import com.wangjie.androidbucket.utils.ABViewUtil;

import java.util.ArrayList;
import java.util.List;

public class HealthRankingAdapter extends BaseAdapter {
    private Context mContext;

    private List<HealthyNumber> list = new ArrayList<>();

    public HealthRankingAdapter(Context context) {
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
            view = LayoutInflater.from(mContext).inflate(R.layout.activity_health_ranking_item, null);
        }

        final TextView rankingTv = ABViewUtil.obtainView(view, R.id.item_health_ranking_list_ranking_tv);
        CircleImageView portraitIv = ABViewUtil.obtainView(view, R.id.item_health_ranking_list_avatar_iv);
        TextView authorTv = ABViewUtil.obtainView(view, R.id.item_health_ranking_list_author_tv);
        TextView describeTv = ABViewUtil.obtainView(view, R.id.item_health_ranking_list_author_describe_tv);
        TextView readCountTv = ABViewUtil.obtainView(view, R.id.item_health_ranking_list_read_count_tv);
        ImageView vipView = ABViewUtil.obtainView(view, R.id.item_health_ranking_list_vip_iv);

        final HealthyNumber healthyNumber = list.get(position);
        authorTv.setText(healthyNumber.getName());
        describeTv.setText(healthyNumber.getOrgName());
        readCountTv.setText(NumberFormatUtil.getInstance().formatNumber(healthyNumber.getTotalNumber()));

        // The avatar address is read from the remark field. icon_portrait_default_mini is shown
        // both while loading and when loading fails.
        String imagePathStr = healthyNumber.getRemark();
        Glide.with(mContext).load(imagePathStr).asBitmap()
                .dontAnimate().placeholder(R.mipmap.icon_portrait_default_mini).error(R.mipmap.icon_portrait_default_mini)
                .centerCrop().into(portraitIv);

        // Visibility is set in both cases so a recycled row does not keep the vip image from a
        // previous entry.
        vipView.setVisibility(healthyNumber.isAddV() ? View.VISIBLE : View.GONE);

        // Every case sets the rank text, background and count color, so a recycled row never keeps
        // another rank's medal or color.
        switch (position) {
            case 0:
                // The text is cleared so the medal image shows without a number over it.
                rankingTv.setText(null);
                rankingTv.setBackgroundResource(R.mipmap.ph_icon_gold);
                readCountTv.setTextColor(mContext.getResources().getColor(R.color.color_3499ef));
                break;
            case 1:
                rankingTv.setText(null);
                rankingTv.setBackgroundResource(R.mipmap.ph_icon_silver);
                readCountTv.setTextColor(mContext.getResources().getColor(R.color.color_3499ef));
                break;
            case 2:
                rankingTv.setText(null);
                rankingTv.setBackgroundResource(R.mipmap.ph_icon_bronze);
                readCountTv.setTextColor(mContext.getResources().getColor(R.color.color_3499ef));
                break;
            default:
                // Positions are zero-based, so position 3 shows "4" and position 9 shows "10". The
                // addition happens before the string concatenation because the expression is
                // evaluated left to right.
                rankingTv.setText(position + 1 + "");
                rankingTv.setBackgroundResource(R.drawable.shape_circular_bg);
                readCountTv.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                break;
        }

        return view;
    }

    public List<HealthyNumber> getList() {
        return list;
    }

    public void setList(List<HealthyNumber> list) {
        this.list = list;
    }

}
