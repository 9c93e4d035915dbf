/*
 * Runs under Robolectric, so SpannableString, Parcel, views and display qualifiers work on the
 * JVM. Each test builds its inputs directly and asserts on the results: span layout of the text
 * built from Website lists, the letter and level helpers, a menu view's text size at a set
 * density, the load-more footer's visibility across a load sequence, and a UserInfoBean round trip
 * through a Parcel.
 */
package com.vellarex.tzy_dk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.vellarex.framework.customviews.BottomMenuView;
import com.vellarex.framework.customviews.loadmore.LoadMoreRecyclerFooterView;
import com.vellarex.framework.customviews.span.LinkTouchSpan;
import com.vellarex.framework.entity.UserInfoBean;
import com.vellarex.tzy_dk.entity.Website;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The tzy_dk utils, and the framework views and parcel, that no screen calls. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * Builds a Website whose url is derived from the name, so each name gets its own link; the
     * colour is passed through as given.
     */
    private static Website site(String name, String color) {
        Website website = new Website();
        website.siteName = name;
        website.siteUrl = "https://" + name + ".example";
        website.color = color;
        return website;
    }

    @Test
    public void websitesBecomeOneLinkSpanPerName() {
        SpannableString text = WebsitesUtils.getWebsitesSpannableStr(Arrays.asList(site("ab", "FF0000"), site("c", "00FF00")));
        // The names are joined by three spaces: "ab" covers 0 to 2, the gap covers 2 to 5 and "c"
        // covers 5 to 6.
        assertEquals("ab   c", text.toString());
        LinkTouchSpan[] spans = text.getSpans(0, text.length(), LinkTouchSpan.class);
        // One LinkTouchSpan per name and none over the spaces, so the second span starts at 5 and
        // ends at 6, the end of "c".
        assertEquals(2, spans.length);
        assertEquals(5, text.getSpanStart(spans[1]));
        assertEquals(6, text.getSpanEnd(spans[1]));
        SpannableString url = WebsitesUtils.getUrlSpannableStr("https://a.example");
        assertEquals(17, url.getSpanEnd(url.getSpans(0, url.length(), LinkTouchSpan.class)[0]));
    }

    @Test
    public void firstLetterAndTaskLevel() {
        assertEquals("A", PinyinUtils.getFirstLetter("abc"));
        // Input that does not start with a Latin letter and null input both give the same
        // non-letter result, so callers need not check for null first.
        assertEquals("定位", PinyinUtils.getFirstLetter("健康"));
        assertEquals("定位", PinyinUtils.getFirstLetter(null));
        assertEquals("紧急", ConstantTypeUtil.getTaskLevel(3));
        assertEquals("一般", ConstantTypeUtil.getTaskLevel(9));
    }

    @Test
    public void unusedFrameworkViewsAndProfileParcel() {
        // a text size in sp is applied once, not scaled again as if its pixels were sp
        RuntimeEnvironment.setQualifiers("xxhdpi");
        // The qualifiers are set before the view is built so it is created against xxhdpi display
        // metrics.
        Context context = RuntimeEnvironment.getApplication();
        BottomMenuView menu = new BottomMenuView(context, Robolectric.buildAttributeSet()
                .addAttribute(com.vellarex.framework.R.attr.btm_textSize, "20sp").build());
        // xxhdpi gives a density of 3, so 20sp at the default font scale of 1 is 60 px; the 0.5
        // tolerance allows for rounding, while a size scaled a second time would be far off.
        assertEquals(60f, ((TextView) menu.getChildAt(0)).getTextSize(), 0.5f);

        // after a load that ended empty, the next load shows the footer again
        LoadMoreRecyclerFooterView footer = new LoadMoreRecyclerFooterView(context);
        // Order matters: a load starts, finishes with the flags this test uses for an empty
        // result, then a second load starts; visibility is checked only after that second
        // onLoading.
        footer.onLoading(null);
        footer.onLoadFinish(null, true, false);
        footer.onLoading(null);
        // Both the footer and its inner view are checked, since the footer could be visible while
        // the inner view stays hidden from the earlier load.
        assertTrue(footer.getVisibility() == View.VISIBLE
                && footer.findViewById(com.vellarex.framework.R.id.load_more_footer_view).getVisibility() == View.VISIBLE);

        // the street address crosses a parcel with the rest of the profile
        UserInfoBean profile = new UserInfoBean();
        profile.address = "人民路1号";
        profile.areacode = 10;
        Parcel parcel = Parcel.obtain();
        profile.writeToParcel(parcel, 0);
        // Rewinds the parcel to the start; without it createFromParcel would begin reading after
        // the written data.
        parcel.setDataPosition(0);
        UserInfoBean copy = UserInfoBean.CREATOR.createFromParcel(parcel);
        assertEquals("人民路1号", copy.address);
        assertEquals(10, copy.areacode);
    }
}
