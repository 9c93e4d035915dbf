/*
 * Tests the favourites screen against the stub server. Row and avatar taps open the detail and
 * author screens with the article's ids. DetailRedeEvents posted on EventBus either update a row's
 * like state or drop the row. The empty view shows after both favourites are removed on the
 * server, and a tap on the error view reloads after a failed first load.
 */
package com.vellarex.tzy_dk.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.vellarex.framework.entity.NewsArticle;
import com.vellarex.healthy.china.NewsScreens;
import com.vellarex.healthy.china.detail.entity.DetailInfo;
import com.vellarex.healthy.china.detail.entity.DetailRedeEvent;
import com.vellarex.healthy.china.detail.ui.DetailActivity;
import com.vellarex.healthy.china.healthinfo.ui.activity.info.HealthInfoActivity;
import com.vellarex.tzy_dk.R;
import com.vellarex.tzy_dk.ServerTest;
import com.vellarex.tzy_dk.ui.adapter.FavoriteAdapter;
import com.vellarex.tzy_dk.ui.setting.favorites.FavoritesActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The favourites list. */
public class FavoritesActivityTest extends ServerTest {

    private static FavoriteAdapter adapter(ListView list) {
        // The list wraps its adapter in a HeaderViewListAdapter, so it must be unwrapped to reach
        // the FavoriteAdapter.
        return (FavoriteAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void listsFavouritesOpensThemAndDropsAnUnfavouredOne() {
        signIn(true, false, false);
        FavoritesActivity screen = open(FavoritesActivity.class);
        ListView list = screen.findViewById(R.id.ptr_loadmore_lv);
        FavoriteAdapter rows = adapter(list);
        waitFor(() -> rows.getCount() > 0);
        assertEquals(2, rows.getCount());
        // This is the adapter's own list element, so later checks on it see the changes the events
        // make to that row.
        NewsArticle first = rows.getList().get(0);

        list.performItemClick(null, 0, 0);
        DetailInfo detail = nextStarted(DetailActivity.class).getParcelableExtra(DetailActivity.DETAIL_DATA_TAG);
        assertEquals(first.getGuid(), detail.getId());
        View row = rows.getView(0, null, list);
        row.findViewById(R.id.item_recommend_list_avatar).performClick();
        assertEquals(first.getHealthId(), nextStarted(HealthInfoActivity.class).getIntExtra(HealthInfoActivity.HEALTH_NUMBER_ID, 0));

        int likes = first.getLikeCnt();
        // An event for the row's guid with the third flag true sets like and adds one to the
        // count; false undoes both, leaving the count at its starting value.
        EventBus.getDefault().post(new DetailRedeEvent(first.getGuid(), 6, true, false, true));
        assertTrue(first.isLike());
        assertEquals(likes + 1, first.getLikeCnt());
        EventBus.getDefault().post(new DetailRedeEvent(first.getGuid(), 6, false, false, true));
        assertFalse(first.isLike());
        assertEquals(likes, first.getLikeCnt());

        // With the last flag false, the event removes the row, so two rows become one.
        EventBus.getDefault().post(new DetailRedeEvent(first.getGuid(), 6, false, false, false));
        assertEquals(1, rows.getCount());
    }

    @Test
    public void anEmptyListShowsTheEmptyView() throws Exception {
        signIn(true, false, false);
        for (String guid : new String[]{"n1003", "n1010"}) {
            // Removes both seeded favourites through the collect endpoint with type=2 and the
            // seeded token before the screen opens, so the first load returns no rows.
            new OkHttpClient().newCall(new Request.Builder().header("sessionToken", "seed-token-1")
                    .url(server.url() + "/mobile/operation/collectOperation?type=2&guid=" + guid).build()).execute().close();
        }
        FavoritesActivity screen = open(FavoritesActivity.class);
        waitFor(() -> "为您加载了0条数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("暂无数据", NewsScreens.status(screen.findViewById(R.id.fragment_favorites_multi_views)));
    }

    @Test
    public void aTapOnTheErrorViewReloads() {
        signIn(true, false, false);
        String live = System.getProperty("stub.server");
        // Points the stub-server property at port 1 on loopback, where the connection fails, so
        // the first load fails and the list is hidden.
        System.setProperty("stub.server", "http://127.0.0.1:1");
        FavoritesActivity screen = open(FavoritesActivity.class);
        ListView list = screen.findViewById(R.id.ptr_loadmore_lv);
        waitFor(() -> !list.isShown());
        // The live address is restored before the error view is tapped, so the reload reaches the
        // stub server and shows both rows.
        System.setProperty("stub.server", live);
        screen.findViewById(R.id.fragment_favorites_multi_views).performClick();
        waitFor(() -> list.isShown() && adapter(list).getCount() == 2);
    }
}
