/*
 * Opens SearchActivity for articles, searches by pressing Enter in the box, and reads results,
 * history and status from the screen's views and the local Search table. The Enter key-up sends
 * the word; results come from the server replacement and are awaited. Each search also stores its
 * word in history: a repeated word is not moved, and tapping a history entry puts it in the box
 * and searches again. Clearing the history empties both the list and the table.
 */
package com.vellarex.healthy.china.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.classic.common.MultipleStatusView;
import com.vellarex.framework.customviews.LoadMoreListView;
import com.vellarex.framework.generate.greendao.pojo.Search;
import com.vellarex.framework.provider.util.DatabaseFactory;
import com.vellarex.healthy.china.NewsScreens;
import com.vellarex.healthy.china.detail.entity.DetailInfo;
import com.vellarex.healthy.china.detail.entity.DetailRedeEvent;
import com.vellarex.healthy.china.detail.ui.DetailActivity;
import com.vellarex.healthy.china.healthinfo.ui.activity.info.HealthInfoActivity;
import com.vellarex.healthy.china.search.adapter.SearchHistoryAdapter;
import com.vellarex.healthy.china.search.adapter.SearchListAdapter;
import com.vellarex.healthy.china.search.ui.search.SearchActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Article search: Enter searches, history keeps each word once where it was first stored, a tap on it searches, clear. */
public class SearchTest extends NewsScreens {

    /**
     * Set in openSearch before each test; the tests act on the screen only through these fields.
     */
    private SearchActivity activity;
    private EditText box;
    private SearchListAdapter results;

    @Before
    public void openSearch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra(SearchActivity.SEARCH_TYPE_TAG, SearchActivity.TYPE_INFORMATION);
        activity = open(SearchActivity.class, intent);
        box = activity.findViewById(R.id.search_search_et);
        LoadMoreListView lv = activity.findViewById(R.id.search_lv);
        // Kept as a field because the adapter is read again after each search.
        results = adapter(lv);
    }

    private void search(String word) {
        // Sets the word, then sends an Enter key-up, which starts the search; the looper is not
        // run here, so callers wait for the results.
        box.setText(word);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    private String firstResult() {
        // Gives "" while there are no results, so waitFor conditions can compare strings without
        // checking for an empty list.
        return results.getCount() == 0 ? "" : results.getList().get(0).getGuid();
    }

    private String history() {
        // Joins the history words in the adapter's order, each followed by a space; for the words
        // 运动 and 养生 it gives "运动 养生 ".
        StringBuilder words = new StringBuilder();
        for (Search search : ((SearchHistoryAdapter) ((ListView) activity.findViewById(R.id.search_history_lv)).getAdapter()).getList()) {
            words.append(search.getWord()).append(' ');
        }
        return words.toString();
    }

    @Test
    public void enterSearchesAndAResultOpensDetailOrAuthor() throws Exception {
        // An empty word is refused with a toast and sends no request.
        search("");
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

        search("养生");
        // This word matches two articles, with n1008 first.
        waitFor(() -> results.getCount() == 2);
        assertEquals("n1008", results.getList().get(0).getGuid());
        // The matched word is wrapped in a red font tag inside the title.
        assertTrue(results.getList().get(0).getTitle().contains("<font color='red'>养生</font>"));

        ((ListView) activity.findViewById(R.id.search_lv)).performItemClick(null, 0, 0);
        DetailInfo info = nextStarted().getParcelableExtra(DetailActivity.DETAIL_DATA_TAG);
        assertEquals("n1008", info.getId());
        // Results from search open the detail screen in mode -2.
        assertEquals(-2, info.getModeType());
        results.getView(0, null, null).findViewById(R.id.item_news_list_avatar).performClick();
        // n1008's author has health number 1.
        assertEquals(1, nextStarted().getIntExtra(HealthInfoActivity.HEALTH_NUMBER_ID, 0));

        // the detail screen liked, then unliked it
        int likes = results.getList().get(0).getLikeCnt();
        // The events carry mode -2, the mode the detail screen was opened with.
        EventBus.getDefault().post(new DetailRedeEvent("n1008", -2, true, false, false));
        EventBus.getDefault().post(new DetailRedeEvent("n1008", -2, false, false, false));
        // A like then an unlike must leave the count and the liked flag as they were before.
        assertEquals(likes + " false", results.getList().get(0).getLikeCnt() + " " + results.getList().get(0).isLike());
    }

    @Test
    public void aNewSearchThatFailsShowsItsErrorOverThePreviousResults() {
        // A first, successful search fills the list, so the failed one has results to show its
        // error over.
        search("养生");
        waitFor(() -> results.getCount() == 2);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the next search fails at once, without a request.
        shadowOf(cm).setActiveNetworkInfo(null);
        search("运动");
        // The network error must be shown in the status view, even though results from the
        // previous word are still loaded.
        assertEquals("网络不可用，请检查网络设置", status((MultipleStatusView) activity.findViewById(R.id.search_multi_views)));
    }

    @Test
    public void historyKeepsEachWordOnceAndATapSearchesIt() throws Exception {
        // Searching 养生, then 运动, then 养生 again: the repeat does not add a row or move the word.
        search("养生");
        waitFor(() -> firstResult().equals("n1008"));
        search("运动");
        waitFor(() -> firstResult().equals("n1006"));
        search("养生");
        waitFor(() -> firstResult().equals("n1008"));
        // 运动 was stored last, so it comes first; 养生 keeps its place although it was searched
        // again.
        assertEquals("运动 养生 ", history());
        // The table holds one row for each distinct word.
        assertEquals(2, DatabaseFactory.getInstance().getDaoSession().getSearchDao().count());

        ((ListView) activity.findViewById(R.id.search_history_lv)).performItemClick(null, 0, 0);
        // Tapping the first entry puts its word in the box and searches it.
        assertEquals("运动", box.getText().toString());
        waitFor(() -> firstResult().equals("n1006"));
        // A search started from history does not reorder the history.
        assertEquals("运动 养生 ", history());

        activity.findViewById(R.id.search_history_clear_tv).performClick();
        // Clearing empties both the shown list and the stored table.
        assertEquals("", history());
        assertEquals(0, DatabaseFactory.getInstance().getDaoSession().getSearchDao().count());
    }
}
