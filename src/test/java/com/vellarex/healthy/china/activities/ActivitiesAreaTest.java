/*
 * Tests the activities tab, a works list page and the works search screen through NewsScreens
 * helpers. Signing in is done by writing a username and session token to preferences, and
 * activities are built from JSON with Gson. Network loss is simulated by clearing the active
 * NetworkInfo on the shadow ConnectivityManager, then restoring the saved one before retrying.
 * Likes and votes are driven by clicking views of rows the adapter builds, and cross-screen
 * updates by posting DetailRedeEvent and LoginEvent on the default EventBus. Results are checked
 * on the adapter's Works objects, toasts and started intents.
 */
package com.vellarex.healthy.china.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.classic.common.MultipleStatusView;
import com.google.gson.Gson;
import com.vellarex.healthy.china.NewsScreens;
import com.vellarex.framework.event.LoginEvent;
import com.vellarex.framework.provider.util.DatabaseFactory;
import com.vellarex.healthy.china.activities.adapter.WorksListAdapter;
import com.vellarex.healthy.china.activities.entity.Activity;
import com.vellarex.healthy.china.activities.entity.Works;
import com.vellarex.healthy.china.activities.ui.activity.SearchActivity;
import com.vellarex.healthy.china.activities.ui.fragment.activities.ActivitiesFragment;
import com.vellarex.healthy.china.activities.ui.fragment.tabactivities.TabActivitiesFragment;
import com.vellarex.healthy.china.detail.entity.DetailInfo;
import com.vellarex.healthy.china.detail.entity.DetailRedeEvent;
import com.vellarex.healthy.china.detail.ui.DetailActivity;
import com.vellarex.healthy.china.login.activity.login.LoginActivity;
import com.wangjie.androidbucket.utils.ABPrefsUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The activities tab, the works list of one type and the works search against the server
 * replacement. The seed's latest activity (2) has types 2 "摄影", 3 "视频", 4 "征文"; type 2 holds
 * works 6, 5, 4, 3 (newest first).
 */
public class ActivitiesAreaTest extends NewsScreens {

    /**
     * End time for an activity that is still open; the closed case passes 1000L instead.
     */
    static final long OPEN = 4102444800000L;

    public static void signIn() {
        // commit writes the username and session token before the next call reads them.
        ABPrefsUtil.getInstance().putString("pre_username", "13800000001").putString("pre_sessionToken", "seed-token-1").commit();
    }

    static Activity activity(long endtTime) {
        // Only id, name and endtTime are set. The JSON key spelling must match the entity's field
        // for Gson to fill it.
        return new Gson().fromJson("{\"id\":2,\"name\":\"健康生活随手拍\",\"endtTime\":" + endtTime + "}", Activity.class);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void click(WorksListAdapter adapter, int position, int id) {
        // Builds a fresh row view with no convert view or parent and clicks inside it. The click
        // therefore acts on the adapter's item at that position without the list laying anything
        // out.
        adapter.getView(position, null, null).findViewById(id).performClick();
    }

    /** The shown TextView with this text below root, or null. */
    static View shown(View root, String text) {
        // isShown is false when this view or any ancestor is hidden, so a hidden subtree is
        // skipped whole.
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        // The search goes depth-first in child order, and the first match wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shown(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void tabShowsNoNetworkThenRetriesIntoOnePagePerTypeAndOpensSearch() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after going offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        TabActivitiesFragment tab = show(new TabActivitiesFragment());
        View root = tab.getView();
        assertNotNull(shown(root, "网络不可用，请检查网络设置"));
        root.findViewById(R.id.search_tv).performClick();
        // With nothing loaded, search and share only show the no-activity toast.
        assertEquals("暂无活动", toast());
        root.findViewById(R.id.fragment_activities_share_ib).performClick();
        assertEquals("暂无活动", toast());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Retry is found by its visible text in the status view.
        shown(root, "点击重试").performClick();
        TabLayout tabs = root.findViewById(R.id.fragment_activities_tab_layout);
        // One tab per type of the latest activity.
        waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("摄影", tabs.getTabAt(0).getText().toString());
        assertEquals("征文", tabs.getTabAt(2).getText().toString());

        tabs.getTabAt(2).select();
        root.findViewById(R.id.search_tv).performClick();
        Intent search = nextStarted();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // Tab 2 is type 4, passed on as the search type together with the activity.
        assertEquals(4, search.getIntExtra(SearchActivity.SEARCH_TYPE_TAG, 0));
        assertEquals("健康生活随手拍", ((Activity) search.getParcelableExtra(SearchActivity.SEARCH_ACTIVITY_INFO_TAG)).getName());
        // share: the board's first platform, the activity's image as thumbnail, then the share reports back
        root.findViewById(R.id.fragment_activities_share_ib).performClick();
        waitFor(() -> "分享成功啦".equals(toast()));
    }

    @Test
    public void worksListLikesVotesFollowsDetailAndReloads() throws Exception {
        signIn();
        // newInstance is called on a throwaway instance; the page shows type 2 of the open
        // activity.
        ActivitiesFragment page = show(new ActivitiesFragment().newInstance(2, activity(OPEN)));
        ListView lv = page.getView().findViewById(R.id.ptr_loadmore_lv);
        WorksListAdapter adapter = adapter(lv);
        waitFor(() -> adapter.getCount() == 4);
        Works first = adapter.getList().get(0);
        assertEquals("骑行上班", first.getTitle());

        // Clicks go through the first row's own views; the like and vote flags then flip and the
        // counts rise.
        click(adapter, 0, R.id.activities_agree_tv);
        waitFor(first::isLike);
        assertEquals(4, first.getLikeCnt());
        click(adapter, 0, R.id.activities_votes_tv);
        waitFor(first::isVote);
        // The vote count goes from 5 to 6; the closed-activity test shows 5 before any vote.
        assertEquals(6, first.getVoteCnt());

        // the detail page of work 5 reports a like made there
        Works second = adapter.getList().get(1);
        // The event for id 5 updates the second Works object in place: liked, like count 6, read
        // count 61.
        EventBus.getDefault().post(new DetailRedeEvent("5", 5, true, false, false));
        assertTrue(second.isLike());
        assertEquals(6, second.getLikeCnt());
        assertEquals(61, second.getReadCut());

        // a sign-in reloads page 1: the server never got that like, but keeps the user's own
        EventBus.getDefault().post(new LoginEvent(true));
        // A new object at row 1 shows the list was replaced, not updated.
        waitFor(() -> adapter.getList().get(1) != second);
        // Work 5 is back to 5 likes because the detail like never reached the server. The first
        // work keeps the like and the vote of 6 made here.
        assertEquals(5, adapter.getList().get(1).getLikeCnt());
        assertTrue(adapter.getList().get(0).isLike());
        assertEquals(6, adapter.getList().get(0).getVoteCnt());

        // The banner opens the sign-up page of activity 2, marked as an activity.
        page.getView().findViewById(R.id.fragment_activities_iv).performClick();
        DetailInfo banner = nextStarted().getParcelableExtra(DetailActivity.DETAIL_DATA_TAG);
        assertTrue(banner.getUrl().startsWith("https://www.health-app.example/ws-gj-jkzg/mobile/pages/signUpPage/2?appversion="));
        assertTrue(banner.isActiviy());
        // Position 2 opens work 5, the second work, so list positions run one ahead of adapter
        // indexes.
        lv.performItemClick(null, 2, 0);
        DetailInfo work = nextStarted().getParcelableExtra(DetailActivity.DETAIL_DATA_TAG);
        assertEquals("5", work.getId());
        assertTrue(work.getUrl().contains("/pages/worksDetailPage/5?devicId=dev-1&appversion="));
        // The activity's end time travels with the work into the detail data.
        assertEquals(OPEN, (long) work.getActiviyEndtTime());
    }

    @Test
    public void likeAndVoteNeedSignInAndAnOpenActivity() throws Exception {
        // An end time of 1000L makes the activity closed.
        ActivitiesFragment page = show(new ActivitiesFragment().newInstance(2, activity(1000L)));
        WorksListAdapter adapter = adapter((ListView) page.getView().findViewById(R.id.ptr_loadmore_lv));
        waitFor(() -> adapter.getCount() == 4);

        click(adapter, 0, R.id.activities_agree_tv);
        assertEquals("请先登录", toast());
        // Without sign-in the like is refused and the login screen is started.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        signIn();
        // Now signed in, the vote is refused because the activity has ended.
        click(adapter, 0, R.id.activities_votes_tv);
        assertEquals("活动已结束···", toast());
        idle();
        // After idling nothing has changed: still not voted and the count stays at 5.
        assertFalse(adapter.getList().get(0).isVote());
        assertEquals(5, adapter.getList().get(0).getVoteCnt());
    }

    @Test
    public void worksSearchKeepsHistoryLikesAndClears() throws Exception {
        signIn();
        Intent intent = new Intent(app, SearchActivity.class)
                .putExtra(SearchActivity.SEARCH_ACTIVITY_INFO_TAG, activity(OPEN))
                .putExtra(SearchActivity.SEARCH_TYPE_TAG, 2);
        SearchActivity s = open(SearchActivity.class, intent);
        EditText et = s.findViewById(R.id.search_search_et);
        ListView history = s.findViewById(R.id.search_history_lv);
        WorksListAdapter adapter = adapter((ListView) s.findViewById(R.id.search_lv));
        // A key-up enter event is what submits each search below.
        KeyEvent enter = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER);

        et.dispatchKeyEvent(enter);
        // Empty input is refused with a toast.
        assertEquals("请输入搜索关键字", toast());

        et.setText("公园");
        et.dispatchKeyEvent(enter);
        waitFor(() -> adapter.getCount() == 1);
        assertEquals("晨跑的公园", adapter.getList().get(0).getTitle());
        click(adapter, 0, R.id.activities_agree_tv);
        // The like count becomes 16 at once, with no wait.
        assertEquals(16, adapter.getList().get(0).getLikeCnt());

        // the next search fails offline: its view shows that, and retry brings its results
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        et.setText("晚");
        et.dispatchKeyEvent(enter);
        MultipleStatusView status = s.findViewById(R.id.search_multi_views);
        // The failed search puts the no-network message in the screen's status view.
        assertEquals("网络不可用，请检查网络设置", status(status));
        shadowOf(cm).setActiveNetworkInfo(online);
        retry(status);
        // Retry runs the failed search again, and 晚 gives two works.
        waitFor(() -> adapter.getCount() == 2);
        // Both keywords are now in the history.
        assertEquals(2, history.getAdapter().getCount());

        // the older history row searches "公园" again; the server kept the like
        history.performItemClick(null, 1, 0);
        // Row 1 is the older entry, so the history lists the newest first.
        assertEquals("公园", et.getText().toString());
        waitFor(() -> adapter.getCount() == 1);
        assertTrue(adapter.getList().get(0).isLike());
        assertEquals(16, adapter.getList().get(0).getLikeCnt());
        // Searching a stored keyword again adds no second row.
        assertEquals(2, history.getAdapter().getCount());

        // with no results, emptying the input shows the history with its clear button
        et.setText("无此作品");
        et.dispatchKeyEvent(enter);
        waitFor(() -> adapter.getCount() == 0);
        et.setText("");
        View clear = s.findViewById(R.id.search_history_clear_tv);
        // After an empty result, clearing the input shows the history and its clear button.
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals(0, history.getAdapter().getCount());
        // Clearing empties both the shown list and the stored search table.
        assertEquals(0, DatabaseFactory.getInstance().getDaoSession().getSearchDao().count());
    }
}
