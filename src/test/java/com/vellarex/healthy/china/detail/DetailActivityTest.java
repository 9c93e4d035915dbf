/*
 * Robolectric tests open DetailActivity with a DetailInfo in the DETAIL_DATA_TAG extra and check
 * what the page does with it. They cover the URL and sessionToken header loaded into the web view,
 * which controls show in work mode (5) and article mode (2), read counting in the DBReadInfo
 * table, voting, liking and favouriting, and the DetailRedeEvent posted when the page closes. The
 * test registers itself on the default EventBus around each test, so onEvent keeps the last such
 * event in back. Sign-in goes through ActivitiesAreaTest.signIn, and waitFor polls until server
 * answers reach the views.
 */
package com.vellarex.healthy.china.detail;

import static com.vellarex.healthy.china.activities.ActivitiesAreaTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.vellarex.framework.event.LoginEvent;
import com.vellarex.framework.generate.greendao.dao.DBReadInfoDao;
import com.vellarex.framework.provider.util.DatabaseFactory;
import com.vellarex.healthy.china.activities.ActivitiesAreaTest;
import com.vellarex.healthy.china.detail.entity.DetailInfo;
import com.vellarex.healthy.china.detail.entity.DetailRedeEvent;
import com.vellarex.healthy.china.detail.ui.DetailActivity;
import com.vellarex.healthy.china.login.activity.login.LoginActivity;
import com.vellarex.tzy_dk.ServerTest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

/**
 * The detail page against the server replacement: a work of the open seed activity (id 4, in
 * activity mode) and a news article (n1003, which seed user 1 has as a favourite).
 */
public class DetailActivityTest extends ServerTest {

    /**
     * Last DetailRedeEvent seen; it stays null until the page is closed by the back key or the
     * home item, so asserts on it come only after that.
     */
    private DetailRedeEvent back;

    @Before
    public void register() {
        // Registration is undone in unregister so this instance does not stay on the shared
        // default bus into the next test; EventBus accepts it because onEvent is a @Subscribe
        // method.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(DetailRedeEvent event) {
        back = event;
    }

    /**
     * Only the end time varies between callers: the large value keeps the activity open so the
     * vote succeeds, while 1000L makes the page answer with the activity-ended toast. The read
     * count of 80 is expected to show as 81 once this visit counts, and the like count of 9 as 10
     * after a like.
     */
    private static DetailInfo work(long endtTime) {
        DetailInfo info = new DetailInfo();
        info.setId("4");
        info.setTitle("一家人的晚餐");
        info.setUrl("https://www.health-app.example/ws-gj-jkzg/mobile/pages/worksDetailPage/4?devicId=dev-1&appversion=1.0.0");
        info.setReadCut(80);
        info.setLikeCnt(9);
        info.setVoteCnt(14);
        info.setActiviyEndtTime(endtTime);
        info.setModeType(5);
        info.setColor(R.color.color_2da1e4);
        info.setBackground(R.drawable.shape_blue_frame);
        return info;
    }

    private DetailActivity openDetail(DetailInfo info) {
        return open(DetailActivity.class, new Intent(app, DetailActivity.class).putExtra(DetailActivity.DETAIL_DATA_TAG, info));
    }

    private static boolean showsImage(ImageButton b, int res) {
        // The button's state is visible only through its drawable, so this compares the resource
        // id the shadow says the drawable was built from.
        return shadowOf(b.getDrawable()).getCreatedFromResId() == res;
    }

    private static int readRows(String rid) {
        // Counts stored read records for one id, so a second opening can be shown not to add a
        // duplicate row.
        return DatabaseFactory.getInstance().getDaoSession().getDBReadInfoDao().queryBuilder()
                .where(DBReadInfoDao.Properties.Rid.eq(rid)).list().size();
    }

    @Test
    public void workPageLoadsWithTokenKeepsOneReadRowVotesLikesFromPageAndReportsBack() throws Exception {
        ActivitiesAreaTest.signIn();
        // Signing in first makes the page send the seed user's token instead of the anonymous
        // header seen in the article test.
        DetailActivity d = openDetail(work(4102444800000L));
        WebView web = d.findViewById(R.id.detail_webView);
        ShadowWebView shadowWeb = shadowOf(web);
        // The URL does not depend on the end time, so work(0) yields the expected value; the page
        // loads it unchanged.
        assertEquals(work(0).getUrl(), shadowWeb.getLastLoadedUrl());
        assertEquals("seed-token-1", shadowWeb.getLastAdditionalHttpHeaders().get("sessionToken"));
        assertEquals(View.GONE, d.findViewById(R.id.detail_menu_layout).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.toolbar_share).getVisibility());
        // 80 from the info plus 1 for this opening.
        assertEquals("阅读 81", ((TextView) d.findViewById(R.id.detail_nubmer_tv)).getText().toString());
        assertEquals(1, readRows("4"));
        // Opening the same id again leaves the count at 1, so the read record is kept per id.
        openDetail(work(4102444800000L));
        assertEquals(1, readRows("4"));

        Button vote = d.findViewById(R.id.login_vote_btn);
        assertEquals(View.VISIBLE, vote.getVisibility());
        vote.performClick();
        // The button only disables after the server accepts the vote, hence polling instead of
        // asserting at once.
        waitFor(() -> !vote.isEnabled());
        assertEquals("已投票", vote.getText().toString());

        // A like: link from the page is caught by the WebViewClient; the activity answers by
        // running lighten() in the page, and the count reaches 10 only after the server confirms.
        shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, "like://id=4");
        assertEquals("javascript:lighten()", shadowWeb.getLastLoadedUrl());
        TextView likes = d.findViewById(R.id.detail_favorite_tv);
        waitFor(() -> "10".equals(likes.getText().toString()));

        d.findViewById(R.id.toolbar_share).performClick();
        assertEquals("分享成功", toast());

        // The back key finishes the page and posts the event with the id, the mode type and what
        // this visit did: liked and voted.
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(d.isFinishing());
        assertEquals("4", back.getId());
        assertEquals(5, back.getType());
        assertTrue(back.isLike());
        assertTrue(back.isVote());
    }

    @Test
    public void withoutDataThePageBacksOut() {
        // With no extra the page shows the failure toast and finishes instead of loading anything.
        DetailActivity d = openDetail(null);
        assertEquals("详情获取失败", toast());
        assertTrue(d.isFinishing());
    }

    @Test
    public void voteNeedsSignInAndAnOpenActivity() throws Exception {
        DetailActivity d = openDetail(work(1000L));
        Button vote = d.findViewById(R.id.login_vote_btn);
        // Signed out, the click gives the sign-in toast and starts LoginActivity, checked by
        // nextStarted.
        vote.performClick();
        assertEquals("请先登录", toast());
        nextStarted(LoginActivity.class);

        ActivitiesAreaTest.signIn();
        vote.performClick();
        assertEquals("活动已结束···", toast());
        // After the refusal, pending tasks run and the button is still enabled, since no vote was
        // recorded.
        idle();
        assertTrue(vote.isEnabled());
    }

    @Test
    public void articleTakesStateAfterSignInTogglesFavouriteAndLikes() throws Exception {
        DetailInfo info = new DetailInfo();
        info.setId("n1003");
        info.setTitle("走路是最好的运动");
        info.setUrl("https://www.health-news.example/ws-gj-jkzg/mobile/pages/inforDetailPage?guid=n1003");
        info.setLikeCnt(7);
        info.setModeType(2);
        info.setColor(R.color.color_2da1e4);
        info.setBackground(R.drawable.shape_blue_frame);
        DetailActivity d = openDetail(info);
        // Article mode is the reverse of work mode: the reaction menu shows and the vote button is
        // hidden.
        assertEquals(View.VISIBLE, d.findViewById(R.id.detail_menu_layout).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.login_vote_btn).getVisibility());
        ImageButton favorite = d.findViewById(R.id.detail_favorite_ib);
        ImageButton like = d.findViewById(R.id.detail_like_ib);
        // Without sign-in the page sends "Android" as the sessionToken.
        assertEquals("Android", shadowOf((WebView) d.findViewById(R.id.detail_webView)).getLastAdditionalHttpHeaders().get("sessionToken"));

        like.performClick();
        assertEquals("请先登录", toast());
        nextStarted(LoginActivity.class);

        ActivitiesAreaTest.signIn();
        // Signing in alone does not change the open page; the LoginEvent makes it fetch the user's
        // state, and seed user 1 has n1003 as a favourite, so the pressed drawable appears.
        EventBus.getDefault().post(new LoginEvent(true));
        waitFor(() -> showsImage(favorite, R.drawable.selector_bg_favorite_pre));

        // Each click toggles against the server: pressed to normal, then back to pressed.
        favorite.performClick();
        waitFor(() -> showsImage(favorite, R.drawable.selector_bg_favorite_nor));
        favorite.performClick();
        waitFor(() -> showsImage(favorite, R.drawable.selector_bg_favorite_pre));

        // A signed-in like raises 7 to 8 and disables the button.
        like.performClick();
        waitFor(() -> !like.isEnabled());
        assertEquals("8", ((TextView) d.findViewById(R.id.detail_favorite_tv)).getText().toString());

        // The home item closes the page like the back key; the event carries like and favourite
        // but no vote, as articles have no vote button.
        d.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
        assertEquals("n1003", back.getId());
        assertTrue(back.isLike());
        assertTrue(back.isFavorite());
        assertFalse(back.isVote());
    }
}
