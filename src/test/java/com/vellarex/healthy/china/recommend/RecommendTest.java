/*
 * Shows the recommend tab, pages through its 11 articles, and checks how rows are drawn and where
 * taps lead. One article is marked read in the local database before the fragment loads, so its
 * title gets the read color. Taps are checked through the intents they start, and like changes
 * arrive as DetailRedeEvents on the EventBus and must update the adapter's own article objects.
 */
package com.vellarex.healthy.china.recommend;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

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
import com.vellarex.healthy.china.healthinfo.ui.activity.ranking.HealthNumberRanking;
import com.vellarex.healthy.china.recommend.adapter.RecommendAdapter;
import com.vellarex.healthy.china.recommend.ui.RecommendFragment;
import com.vellarex.healthy.china.search.ui.search.SearchActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The recommend tab against the server replacement: 11 recommended articles, 10 a page. */
public class RecommendTest extends NewsScreens {

    @Test
    public void pagesUntilTheLastPageAndOpensDetailAuthorSearchAndRanking() throws Exception {
        // Stored before the fragment is created, so the first page already draws n1007 as read.
        DBReadInfo read = new DBReadInfo();
        read.setRid("n1007");
        DatabaseFactory.getInstance().getDaoSession().getDBReadInfoDao().insert(read);

        RecommendFragment recommend = show(new RecommendFragment());
        LoadMoreListView lv = recommend.getView().findViewById(R.id.ptr_loadmore_lv);
        RecommendAdapter adapter = adapter(lv);
        // The first page is full at 10 rows, and its toast gives that count.
        waitFor(() -> adapter.getCount() == 10);
        assertEquals("为您加载了10条数据", ShadowToast.getTextOfLatestToast());
        // Asks for the next page directly, as scrolling to the bottom would.
        recommend.onLoad();
        waitFor(() -> adapter.getCount() == 11);
        assertEquals("为您加载了1条数据", ShadowToast.getTextOfLatestToast());
        // The second page returns only 1 article, fewer than a page, so the load-more footer is
        // removed.
        assertEquals(0, lv.getFooterViewsCount());

        // newest first: n1015 (number 2), n1007 (read), n1012 (no number)
        TextView readTitle = adapter.getView(1, null, lv).findViewById(R.id.item_recommend_list_title_tv);
        // Rows are built with getView, so the colors can be checked without laying out the list.
        TextView newTitle = adapter.getView(0, null, lv).findViewById(R.id.item_recommend_list_title_tv);
        // Row 1 is n1007, which is in the read table and so is drawn in the lighter color; row 0
        // keeps the normal color.
        assertEquals(ResourceUtil.getColor(R.color.color_999999), readTitle.getCurrentTextColor());
        assertEquals(ResourceUtil.getColor(R.color.color_404040), newTitle.getCurrentTextColor());

        // Item 0 is n1015, the newest, and opens the detail screen in mode 1.
        lv.performItemClick(null, 0, 0);
        DetailInfo info = nextStarted().getParcelableExtra(DetailActivity.DETAIL_DATA_TAG);
        assertEquals("n1015", info.getId());
        assertEquals(1, info.getModeType());
        // n1015's health number is 2, and it is passed on to HealthInfoActivity.
        adapter.getView(0, null, lv).findViewById(R.id.item_recommend_list_avatar).performClick();
        assertEquals(2, nextStarted().getIntExtra(HealthInfoActivity.HEALTH_NUMBER_ID, 0));
        // Row 2, n1012, has no health number, so its avatar shows a toast instead of starting a
        // screen.
        adapter.getView(2, null, lv).findViewById(R.id.item_recommend_list_avatar).performClick();
        assertEquals("健康号为空", ShadowToast.getTextOfLatestToast());

        recommend.getView().findViewById(R.id.search_tv).performClick();
        Intent search = nextStarted();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The search box opens SearchActivity with search type 1.
        assertEquals(1, search.getIntExtra(SearchActivity.SEARCH_TYPE_TAG, -1));
        recommend.getView().findViewById(R.id.health_number_ranking).performClick();
        assertEquals(HealthNumberRanking.class.getName(), nextStarted().getComponent().getClassName());

        // the detail screen liked, then unliked it
        NewsArticle article = adapter.getList().get(0);
        // The article is taken from the adapter's list, so the events must change that same object
        // for the check to pass.
        int likes = article.getLikeCnt();
        EventBus.getDefault().post(new DetailRedeEvent(article.getGuid(), 1, true, false, false));
        EventBus.getDefault().post(new DetailRedeEvent(article.getGuid(), 1, false, false, false));
        // A like followed by an unlike must bring back the starting count and clear the liked
        // flag.
        assertEquals(likes + " false", article.getLikeCnt() + " " + article.isLike());
    }
}
