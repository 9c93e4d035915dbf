/*
 * Builds clickable rich text with LinkTouchSpan. One method joins many website names, each with
 * its own colour, and the others turn a single link into text.
 */
package com.vellarex.tzy_dk.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;

import com.vellarex.framework.customviews.span.LinkTouchSpan;
import com.vellarex.framework.utils.ResourceUtil;
import com.vellarex.tzy_dk.R;
import com.vellarex.tzy_dk.entity.Website;

import java.util.List;

public class WebsitesUtils {

    /**
     * Joins site names with three spaces and spans each name with its site's URL. For example,
     * "ab" and "cde" give "ab   cde": spans cover [0,2) and [5,8). Offsets depend on the separator
     * length, so the join and the span loop must use the same space string.
     */
    public static SpannableString getWebsitesSpannableStr(List<Website> websiteList){
        String space = "   ";//空格
        //拼接网站名
        StringBuilder sb = new StringBuilder();
        for(Website website : websiteList){
            sb.append(website.siteName).append(space);
        }
        String spanStr = sb.toString();
        // Removes the trailing separator. An empty list gives "", which is left unchanged.
        if(spanStr.length() > 1){//去掉最后的空格
            spanStr = spanStr.substring(0, spanStr.length() - space.length());
        }
        //新建一个样式富文本对象
        SpannableString spannableString = new SpannableString(spanStr);
        int startIndex = 0;//开始位置的下标
        for(int i = 0; i < websiteList.size(); i ++){
            Website website = websiteList.get(i);
            String url = website.siteUrl;
            String showUrl = website.siteName;
            String color = website.color;
            // The colour must be hex digits without a leading '#', such as "FF0000".
            // Color.parseColor throws IllegalArgumentException on anything it cannot parse.
            LinkTouchSpan linkTouchSpan = new LinkTouchSpan(Color.parseColor("#" + color), url, showUrl);
            // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at a span's start is covered by the
            // span, and text inserted at its end is not.
            spannableString.setSpan(linkTouchSpan, startIndex, startIndex + showUrl.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Moves past this name and the separator, ready for the next name.
            startIndex = startIndex + showUrl.length() + space.length() ;
        }
        return spannableString;
    }

    /**
     * Shows showName as one link to url, coloured with the color_link resource.
     */
    public static SpannableString getUrlSpannableStr(String url, String showName){
        //新建一个样式富文本对象
        SpannableString spannableString = new SpannableString(showName);

        int startIndex = 0;//开始位置的下标
        LinkTouchSpan linkTouchSpan = new LinkTouchSpan(ResourceUtil.getColor(R.color.color_link), url, showName);

        spannableString.setSpan(linkTouchSpan, startIndex, startIndex + showName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Shows the URL itself as the link text. The display name passed to the span is null.
     */
    public static SpannableString getUrlSpannableStr(String url){
        //新建一个样式富文本对象
        SpannableString spannableString = new SpannableString(url);

        int startIndex = 0;//开始位置的下标
        LinkTouchSpan linkTouchSpan = new LinkTouchSpan(ResourceUtil.getColor(R.color.color_link), url, null);

        spannableString.setSpan(linkTouchSpan, startIndex, startIndex + url.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }


}
