/*
 * Tests drive HealthNumberRanking and HealthInfoActivity, whose profile is chosen by the
 * HEALTH_NUMBER_ID extra. The ranking shows three numbers, opens a profile from a row, and keeps
 * its rows when an offline refresh fails. The profile shows its name, seven articles, and an
 * account list per tab. Tapping an account copies its name or opens its link, an empty tab shows
 * the empty status, and an unknown id shows the server's error. One test holds the server's lock
 * to order scrolling against the first article answer, showing that repeated stops at the bottom
 * during that load ask for only one page.
 */
package com.vellarex.healthy.china.healthinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.classic.common.MultipleStatusView;
import com.vellarex.framework.customviews.SmartScrollView;
import com.vellarex.framework.customviews.ptr.MyPtrFrameLayout;
import com.vellarex.healthy.china.NewsScreens;
import com.vellarex.healthy.china.detail.entity.DetailInfo;
import com.vellarex.healthy.china.detail.ui.DetailActivity;
import com.vellarex.healthy.china.healthinfo.adapter.HealthInfoAdapter;
import com.vellarex.healthy.china.healthinfo.adapter.HealthMenuAdapter;
import com.vellarex.healthy.china.healthinfo.adapter.HealthRankingAdapter;
import com.vellarex.healthy.china.healthinfo.ui.activity.info.HealthInfoActivity;
import com.vellarex.healthy.china.healthinfo.ui.activity.ranking.HealthNumberRanking;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Health-number ranking and profile against the server replacement. */
public class HealthNumberTest extends NewsScreens {

    /**
     * Builds the profile intent with the given number id and opens the activity through the shared
     * open helper.
     */
    private HealthInfoActivity profile(int id) {
        return open(HealthInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HealthInfoActivity.class).putExtra(HealthInfoActivity.HEALTH_NUMBER_ID, id));
    }

    @Test
    public void rankingListsNumbersByReadsAndARowOpensItsProfile() throws Exception {
        HealthNumberRanking ranking = open(HealthNumberRanking.class);
        ListView lv = ranking.findViewById(R.id.ptr_loadmore_lv);
        HealthRankingAdapter adapter = adapter(lv);
        // Three rows in read order, first and third checked by name; with all rows in no load-more
        // footer remains.
        waitFor(() -> adapter.getCount() == 3);
        assertEquals("健康中国", adapter.getList().get(0).getName());
        assertEquals("营养课堂", adapter.getList().get(2).getName());
        assertEquals(0, lv.getFooterViewsCount());

        // Position 2 is the third row, whose number id 2 goes into the profile intent.
        lv.performItemClick(null, 2, 2);
        assertEquals(2, nextStarted().getIntExtra(HealthInfoActivity.HEALTH_NUMBER_ID, 0));

        // a pull to refresh that fails offline closes its header again
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the refresh fails; the header must still close and the three rows
        // stay.
        shadowOf(cm).setActiveNetworkInfo(null);
        MyPtrFrameLayout ptr = ranking.findViewById(R.id.ptr_loadmore_ptrLY);
        ptr.autoRefresh();
        waitFor(() -> !ptr.isRefreshing());
        assertEquals(3, adapter.getCount());
    }

    /** A short screen, so the profile scrolls before its articles come. */
    @Test
    @Config(qualifiers = "w320dp-h200dp")
    public void scrollStoppingAtTheBottomWhileArticlesLoadAsksOnce() throws Exception {
        HealthInfoActivity activity;
        // Holding the server's monitor while opening keeps the profile's answer back until the
        // block ends.
        synchronized (server) { // the server answers after each such block
            activity = profile(1);
            idle(); // the screen's own tasks, so that only the profile's answer comes next
        }
        SmartScrollView scroll = activity.findViewById(R.id.activity_health_info_scrollview);
        HealthInfoAdapter articles = adapter((ListView) activity.findViewById(R.id.ptr_loadmore_lv));
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Polls for up to 250 × 20 ms, 5 seconds in all, leaving as soon as the answer has posted
        // work to the main looper.
        for (int i = 0; i < 250 && main.isIdle(); i++) {
            Thread.sleep(20); // until the profile's answer is in
        }
        synchronized (server) {
            idle(); // the profile shows and asks for its first article page
            // Advancing the clock lets delayed main-thread tasks due within 20 ms run.
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            idle();
            // Bottom, top, bottom again with 200 ms between stops, all while the lock still holds
            // back the article answer; 10000 lies past the content, so the scroll clamps at its
            // end.
            for (int y : new int[] {10000, 0, 10000}) {
                scroll.scrollTo(0, y);
                ShadowSystemClock.advanceBy(Duration.ofMillis(200));
                idle();
            }
            // The short screen from the qualifier is what lets the profile scroll at all.
            assertTrue(scroll.getScrollY() > 0);
        }
        waitFor(() -> articles.getCount() > 0);
        Thread.sleep(300); // room for a second answer, had a second page been asked for
        idle();
        // Seven is the whole list seen in the next test, arriving as one page with no second
        // request adding rows.
        assertEquals(7, articles.getCount());
    }

    @Test
    public void profileShowsAccountsByChannelAndItsArticles() throws Exception {
        HealthInfoActivity activity = profile(1);
        ListView articles = activity.findViewById(R.id.ptr_loadmore_lv);
        HealthInfoAdapter articleAdapter = adapter(articles);
        // The articles load with the profile; seven is the full count for number 1.
        waitFor(() -> articleAdapter.getCount() == 7);
        assertEquals("健康中国", ((TextView) activity.findViewById(R.id.activity_health_info_name)).getText().toString());

        TabLayout tabs = activity.findViewById(R.id.activity_health_info_tabs);
        ListView menu = activity.findViewById(R.id.activity_health_info_list);
        HealthMenuAdapter menuAdapter = adapter(menu);
        // getView with a null convertView builds a fresh row for position 0; on the default first
        // tab its click copies the account name and toasts.
        menuAdapter.getView(0, null, menu).findViewById(R.id.activity_healthinfo_menu_content).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("jiankangzhongguo", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());

        // Selecting tab 2 swaps the account list to that channel, where a click starts an
        // ACTION_VIEW intent for the account's link.
        tabs.getTabAt(2).select();
        assertEquals("健康中国微博", menuAdapter.getList().get(0).getWechatName());
        menuAdapter.getView(0, null, menu).findViewById(R.id.activity_healthinfo_menu_content).performClick();
        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://weibo.example/jkzg", link.getDataString());
        // Tab 1 has no accounts, so the menu shows the empty-data status.
        tabs.getTabAt(1).select();
        assertEquals("暂无数据", status(activity.findViewById(R.id.fragment_health_menu_multi_views)));

        articles.performItemClick(null, 0, 0);
        // An article opens the detail page in mode 7, with its own id as the guid in the URL.
        DetailInfo info = nextStarted().getParcelableExtra(DetailActivity.DETAIL_DATA_TAG);
        assertEquals(7, info.getModeType());
        assertTrue(info.getUrl().contains("guid=" + info.getId()));
    }

    @Test
    public void unknownNumberShowsTheServersError() throws Exception {
        // Id 99 is unknown to the server; the status leaves loading and shows the server's
        // message.
        HealthInfoActivity activity = profile(99);
        MultipleStatusView info = activity.findViewById(R.id.fragment_health_info_multi_views);
        waitFor(() -> !status(info).equals("loading"));
        assertEquals("健康号不存在", status(info));
    }
}
