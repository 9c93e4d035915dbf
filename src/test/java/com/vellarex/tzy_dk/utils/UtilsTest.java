package com.vellarex.tzy_dk.utils;

import static org.junit.Assert.assertEquals;

import android.text.SpannableString;

import com.vellarex.framework.customviews.span.LinkTouchSpan;
import com.vellarex.tzy_dk.entity.Website;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The tzy_dk utils nothing in the first commit calls (issue 9, job 11). */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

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
        assertEquals("ab   c", text.toString());
        LinkTouchSpan[] spans = text.getSpans(0, text.length(), LinkTouchSpan.class);
        assertEquals(2, spans.length);
        assertEquals(5, text.getSpanStart(spans[1]));
        assertEquals(6, text.getSpanEnd(spans[1]));
        SpannableString url = WebsitesUtils.getUrlSpannableStr("https://a.example");
        assertEquals(17, url.getSpanEnd(url.getSpans(0, url.length(), LinkTouchSpan.class)[0]));
    }

    @Test
    public void firstLetterAndTaskLevel() {
        assertEquals("A", PinyinUtils.getFirstLetter("abc"));
        assertEquals("定位", PinyinUtils.getFirstLetter("健康"));
        assertEquals("定位", PinyinUtils.getFirstLetter(null));
        assertEquals("紧急", ConstantTypeUtil.getTaskLevel(3));
        assertEquals("一般", ConstantTypeUtil.getTaskLevel(9));
    }
}
