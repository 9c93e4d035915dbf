/*
 * Tests the news tab, a channel list and the comment dialog. TabNewsFragment builds one tab and
 * pager page per parent topic, keeps a page's rows when its view is dropped and rebuilt, and opens
 * the filter and search screens. It shows a no-network state, an error when the server is down,
 * and content after a retry. NewsFragment pages through a channel, greys read rows, and opens
 * detail and author pages. It reloads on a MenuFilterEvent and updates a row or banner article
 * from a DetailRedeEvent. CommentDialog hands trimmed text to its listener.
 */
package com.vellarex.healthy.china.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.classic.common.MultipleStatusView;
import com.vellarex.framework.customviews.LoadMoreListView;
import com.vellarex.framework.entity.NewsArticle;
import com.vellarex.framework.generate.greendao.pojo.DBReadInfo;
import com.vellarex.framework.provider.util.DatabaseFactory;
import com.vellarex.framework.utils.ResourceUtil;
import com.vellarex.healthy.china.NewsScreens;
import com.vellarex.healthy.china.detail.entity.DetailInfo;
import com.vellarex.healthy.china.detail.entity.DetailRedeEvent;
import com.vellarex.healthy.china.detail.ui.DetailActivity;
import com.vellarex.healthy.china.healthinfo.ui.activity.info.HealthInfoActivity;
import com.vellarex.healthy.china.information.adapter.NewsListAdapter;
import com.vellarex.healthy.china.information.entity.MenuFilterEvent;
import com.vellarex.healthy.china.information.ui.activity.menu.MenuFilterActivity;
import com.vellarex.healthy.china.information.ui.fragment.NewsFragment;
import com.vellarex.healthy.china.information.ui.fragment.TabNewsFragment;
import com.vellarex.healthy.china.information.widget.CommentDialog;
import com.vellarex.healthy.china.search.ui.search.SearchActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The news tab, a channel list and the comment dialog, against the server replacement. */
public class NewsTest extends NewsScreens {

    @Test
    public void newsTabBuildsOnePagePerParentTopicKeepsItsRowsAndOpensFilterAndSearch() throws Exception {
        TabNewsFragment tab = show(new TabNewsFragment());
        TabLayout tabs = tab.getView().findViewById(R.id.fragment_news_tab_layout);
        // Four parent topics from the server give four tabs, first 头条 and last 政策.
        waitFor(() -> tabs.getTabCount() == 4);
        assertEquals("资讯", ((TextView) tab.getView().findViewById(R.id.include_title_bar_title_tv)).getText().toString());
        assertEquals("头条", tabs.getTabAt(0).getText().toString());
        assertEquals("政策", tabs.getTabAt(3).getText().toString());

        // 头条 shows its rows and the newest banner's title; its view goes while 政策 is shown and comes back with them
        ViewPager pager = tab.getView().findViewById(R.id.fragment_news_vp);
        // The test uses the adapter's item 0 as the live first page and waits for its view.
        NewsFragment top = (NewsFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        // The first page of 头条 holds 10 rows; its banner header shows the newest banner title.
        waitFor(() -> top.getView() != null
                && adapter((LoadMoreListView) top.getView().findViewById(R.id.ptr_loadmore_lv)).getCount() == 10);
        assertEquals("走路是最好的运动", ((TextView) top.getView().findViewById(R.id.banner_sumbury_tv)).getText().toString());
        // Moving to the last tab takes page 0 outside the pages the pager keeps, so its view is
        // destroyed.
        for (int page = 1; page <= 3; page++) {
            tabs.getTabAt(page).select(); // one tab at a time: a longer jump keeps every page until its scroll is drawn
        }
        assertNull(top.getView());
        // Coming back rebuilds the view with the same 10 rows it held before.
        tabs.getTabAt(0).select();
        waitFor(() -> top.getView() != null);
        assertEquals(10, adapter((LoadMoreListView) top.getView().findViewById(R.id.ptr_loadmore_lv)).getCount());

        tab.getView().findViewById(R.id.fragment_news_tab_menu).performClick();
        Intent menu = nextStarted();
        assertEquals(MenuFilterActivity.class.getName(), menu.getComponent().getClassName());
        // The menu opens the filter with the first tab's topic id, 4596, as its type; search opens
        // with type 1.
        assertEquals(4596, menu.getIntExtra(MenuFilterActivity.MENU_TYPE_KEY, 0));
        tab.getView().findViewById(R.id.search_tv).performClick();
        Intent search = nextStarted();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(1, search.getIntExtra(SearchActivity.SEARCH_TYPE_TAG, 0));

        // an empty topic list leaves no tab: the menu has no topic to open
        tab.onGetParentTopic(new ArrayList<>());
        assertEquals(0, tabs.getTabCount());
        tab.getView().findViewById(R.id.fragment_news_tab_menu).performClick();
        assertNull(nextStarted());
    }

    @Test
    public void newsTabShowsNoNetworkThenErrorAndRetryLoads() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online info is kept so the test can restore the network later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        TabNewsFragment tab = show(new TabNewsFragment());
        MultipleStatusView status = tab.getView().findViewById(R.id.fragment_news_multi_views);
        // With no network the status shows the no-network message.
        assertEquals("网络不可用，请检查网络设置", status(status));

        shadowOf(cm).setActiveNetworkInfo(online);
        // With the server stopped, a retry gets past loading but never reaches content.
        server.stop();
        retry(status);
        waitFor(() -> !status(status).equals("loading"));
        assertFalse(status(status).equals("content"));

        // A fresh server goes into the shared field, and the next retry loads the four tabs and
        // shows content.
        server = StubServer.start();
        retry(status);
        TabLayout tabs = tab.getView().findViewById(R.id.fragment_news_tab_layout);
        waitFor(() -> tabs.getTabCount() == 4);
        assertEquals("content", status(status));
    }

    @Test
    public void channelPagesUntilTheLastPageMarksReadRowsAndOpensDetailAndAuthor() throws Exception {
        // A stored read record for n1016 with a stale title, to see the row greyed and the record
        // updated.
        DBReadInfo read = new DBReadInfo();
        read.setRid("n1016");
        read.setTitle("old title");
        read.setReadTime(1L);
        DatabaseFactory.getInstance().getDaoSession().getDBReadInfoDao().insert(read);

        NewsFragment news = show(new NewsFragment().setCategory(4596));
        LoadMoreListView lv = news.getView().findViewById(R.id.ptr_loadmore_lv);
        NewsListAdapter adapter = adapter(lv);
        // Pages come as 10, 10 and 2, for 20 and then 22 rows; each load toasts its own count. The
        // footer stays while a full page came back and goes after the short one.
        waitFor(() -> adapter.getCount() == 10);
        assertEquals("为您加载了10条数据", ShadowToast.getTextOfLatestToast());
        assertEquals(1, lv.getHeaderViewsCount());
        news.onLoad();
        waitFor(() -> adapter.getCount() == 20);
        assertEquals(1, lv.getFooterViewsCount());
        news.onLoad();
        waitFor(() -> adapter.getCount() == 22);
        assertEquals("为您加载了2条数据", ShadowToast.getTextOfLatestToast());
        assertEquals(0, lv.getFooterViewsCount());

        // read rows: grey title, stored record refreshed from the server's article
        TextView first = adapter.getView(0, null, lv).findViewById(R.id.item_news_list_title_tv);
        TextView second = adapter.getView(1, null, lv).findViewById(R.id.item_news_list_title_tv);
        assertEquals(ResourceUtil.getColor(R.color.color_999999), first.getCurrentTextColor());
        assertEquals(ResourceUtil.getColor(R.color.color_404040), second.getCurrentTextColor());
        // The stored record now has the server article's title instead of the stale one.
        assertEquals("药品集中采购降价", DatabaseFactory.getInstance().getDaoSession().getDBReadInfoDao().load(read.getId()).getTitle());

        lv.performItemClick(null, 0, 0); // the banner header, outside its pager: no article
        // List position 1 is the first article because the header takes position 0; it opens the
        // detail page in mode 2.
        lv.performItemClick(null, 1, 1);
        Intent detail = nextStarted();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        DetailInfo info = detail.getParcelableExtra(DetailActivity.DETAIL_DATA_TAG);
        assertEquals("n1016", info.getId());
        assertEquals(2, info.getModeType());
        assertTrue(info.getUrl().contains("inforDetailPage?guid=n1016&appversion="));

        // n1016 has no health number, n1008 has number 1
        adapter.getView(0, null, lv).findViewById(R.id.item_news_list_avatar).performClick();
        assertEquals("健康号为空", ShadowToast.getTextOfLatestToast());
        // Clicking this avatar starts the profile of health number 1.
        adapter.getView(1, null, lv).findViewById(R.id.item_news_list_avatar).performClick();
        assertEquals(1, nextStarted().getIntExtra(HealthInfoActivity.HEALTH_NUMBER_ID, 0));
    }

    @Test
    public void channelReloadsOnFilterEventAndUpdatesRowOnDetailReturn() throws Exception {
        NewsFragment news = show(new NewsFragment().setCategory(4596));
        LoadMoreListView lv = news.getView().findViewById(R.id.ptr_loadmore_lv);
        NewsListAdapter adapter = adapter(lv);
        waitFor(() -> adapter.getCount() == 10);
        news.onLoad();
        waitFor(() -> adapter.getCount() == 20);
        // The filter event drops the loaded pages and reloads from the first: 20 back to 10.
        EventBus.getDefault().post(new MenuFilterEvent());
        waitFor(() -> adapter.getCount() == 10);

        NewsArticle article = adapter.getList().get(0);
        int reads = article.getReadCnt();
        int likes = article.getLikeCnt();
        // The event is applied to the row's article at once on posting; a return adds one read,
        // and the like and favourite flags here add one like and set both flags.
        EventBus.getDefault().post(new DetailRedeEvent(article.getGuid(), 2, true, false, true));
        assertEquals(reads + 1, article.getReadCnt());
        assertEquals(likes + 1, article.getLikeCnt());
        assertTrue(article.isLike());
        assertTrue(article.isFavorite());
        // The same article returning unliked takes its like count back to the value before the
        // first event.
        EventBus.getDefault().post(new DetailRedeEvent(article.getGuid(), 2, false, false, true)); // unliked
        assertEquals(likes, article.getLikeCnt());
        assertFalse(article.isLike());

        // a banner article the same way, as the banner opens it again
        View page = ((ViewGroup) ((ViewGroup) news.getView().findViewById(R.id.header_banner_cbanner)).getChildAt(0)).getChildAt(0);
        page.performClick();
        DetailInfo banner = nextStarted().getParcelableExtra(DetailActivity.DETAIL_DATA_TAG);
        // Banner returns use type -21; a like followed by an unlike must leave the banner article
        // as it was.
        EventBus.getDefault().post(new DetailRedeEvent(banner.getId(), -21, true, false, false));
        EventBus.getDefault().post(new DetailRedeEvent(banner.getId(), -21, false, false, false));
        page.performClick();
        DetailInfo again = nextStarted().getParcelableExtra(DetailActivity.DETAIL_DATA_TAG);
        // Count and like flag are compared in one string, before and after the two events.
        assertEquals(banner.getLikeCnt() + " false", again.getLikeCnt() + " " + again.isLike());
    }

    @Test
    public void commentDialogHandsTheTrimmedTextToItsListener() {
        AppCompatActivity activity = open(AppCompatActivity.class);
        CommentDialog dialog = new CommentDialog(activity);
        List<String> sent = new ArrayList<>();
        // The listener collects each submitted text into sent.
        dialog.setOnCommentSubmitListener(sent::add);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.dialog_comment_content_et)).setText("  写得好 ");
        dialog.findViewById(R.id.dialog_comment_submit_tv).performClick();
        assertEquals("[写得好]", sent.toString());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_comment_cancel_tv).performClick();
        assertFalse(dialog.isShowing());
    }
}
