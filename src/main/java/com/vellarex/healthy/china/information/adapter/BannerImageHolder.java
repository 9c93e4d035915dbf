/*
 * Supplies the pages of a ConvenientBanner. createView inflates the banner item layout and keeps
 * its ImageView; UpdateUI then loads the article's image into that view with Glide, showing a
 * loading placeholder and an error image.
 */
package com.vellarex.healthy.china.information.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.vellarex.framework.entity.NewsArticle;
import com.vellarex.healthy.china.information.R;

/**
 * des:自定义图片展示holder类
 */
public class BannerImageHolder implements Holder<NewsArticle> {
    /**
     * Set by createView and written by UpdateUI, so createView must run first for each holder.
     */
    private ImageView mImageView;
    private Context mContext;

    @Override
    public View createView(Context context) {
        //使用界面布局文件作为根布局
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
        mImageView = (ImageView) view.findViewById(R.id.item_banner_iv);
        return view;
    }

    @Override
    public void UpdateUI(Context context, int position, NewsArticle data) {
        String url = data.getImagePath();
        // asBitmap loads a still image and dontAnimate skips the fade, so the placeholder or error
        // image is swapped in directly.
        Glide.with(context)
                .load(url)
                .asBitmap()
                .dontAnimate()
                .placeholder(R.mipmap.banner_loading)
                .error(R.mipmap.banner_error)
                .into(mImageView);
    }
}
