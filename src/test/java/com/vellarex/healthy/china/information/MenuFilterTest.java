/*
 * Tests the topic filter for channel 1. A checked topic row saved in DBTopicMenu makes
 * NewsFragment load only that topic's articles, and MenuFilterActivity shows the server's topics
 * with that saved choice checked. Changing the choice and saving stores every shown topic with its
 * new state, toasts, finishes, and posts one MenuFilterEvent, after which the channel reloads with
 * the new topic. Events are collected on the default EventBus, registered around each test.
 */
package com.vellarex.healthy.china.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.vellarex.framework.entity.NewsArticle;
import com.vellarex.framework.generate.greendao.dao.DBTopicMenuDao;
import com.vellarex.framework.generate.greendao.pojo.DBTopicMenu;
import com.vellarex.framework.provider.util.DatabaseFactory;
import com.vellarex.healthy.china.NewsScreens;
import com.vellarex.healthy.china.information.adapter.NewsListAdapter;
import com.vellarex.healthy.china.information.entity.MenuFilterEvent;
import com.vellarex.healthy.china.information.ui.activity.menu.MenuFilterActivity;
import com.vellarex.healthy.china.information.ui.fragment.NewsFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The topic filter: server topics merged with the saved choices, saved choices sent with the channel list. */
public class MenuFilterTest extends NewsScreens {

    /**
     * Every MenuFilterEvent posted while the test runs; one save must add exactly one.
     */
    private final List<MenuFilterEvent> events = new ArrayList<>();

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(MenuFilterEvent event) {
        events.add(event);
    }

    @Test
    public void savedChoicesShowCheckedAndTheNewChoicesNarrowTheChannel() throws Exception {
        DBTopicMenuDao dao = DatabaseFactory.getInstance().getDaoSession().getDBTopicMenuDao();
        // The checked row for topic 102 is stored before any screen opens, so both the channel and
        // the filter read it.
        DBTopicMenu saved = new DBTopicMenu();
        saved.setType(1);
        saved.setTid(102);
        saved.setName("饮食");
        saved.setCheck(true);
        dao.insert(saved);

        // channel 1 "健康" with sub-topic 102 chosen: its 3 articles
        NewsFragment channel = show(new NewsFragment().setCategory(1));
        ListView lv = channel.getView().findViewById(R.id.ptr_loadmore_lv);
        NewsListAdapter adapter = adapter(lv);
        waitFor(() -> adapter.getCount() == 3);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuFilterActivity.class)
                .putExtra(MenuFilterActivity.MENU_TYPE_KEY, 1);
        MenuFilterActivity filter = open(MenuFilterActivity.class, intent);
        RecyclerView groups = filter.findViewById(R.id.menu_filter_rv);
        // RecyclerView lays out rows after its data arrives, so the test waits until the group and
        // its three topic cells exist as child views before reading them.
        waitFor(() -> groups.getAdapter().getItemCount() == 1 && groups.getChildCount() == 1
                && ((RecyclerView) groups.getChildAt(0).findViewById(R.id.menu_filter_item_rv)).getChildCount() == 3);
        RecyclerView grid = groups.getChildAt(0).findViewById(R.id.menu_filter_item_rv);
        // Cells follow the server's order, 101 before 102.
        CheckedTextView t101 = grid.getChildAt(0).findViewById(R.id.menu_filter_item_group_ctv);
        CheckedTextView t102 = grid.getChildAt(1).findViewById(R.id.menu_filter_item_group_ctv);
        assertEquals("养生", t101.getText().toString());
        assertFalse(t101.isChecked());
        assertTrue(t102.isChecked());

        // Each click toggles one cell: 101 on, 102 off.
        t101.performClick();
        t102.performClick();
        // The right title-bar button saves the choices.
        filter.findViewById(R.id.include_title_bar_right_ibtn).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(filter.isFinishing());
        assertEquals(1, events.size());
        List<DBTopicMenu> checked = dao.queryBuilder().where(DBTopicMenuDao.Properties.Check.eq(true)).list();
        assertEquals(1, checked.size());
        assertEquals(Integer.valueOf(101), checked.get(0).getTid());
        // Three rows after saving one seeded row: every shown topic is stored with its state, and
        // 102 is not duplicated.
        assertEquals(3, dao.count());

        // the channel reloads with 101 only: n1008, n1005, n1001
        waitFor(() -> adapter.getCount() == 3 && adapter.getList().get(0).getGuid().equals("n1008"));
        // Joins the guids in list order with a trailing space, so one assertion checks both
        // content and order.
        StringBuilder guids = new StringBuilder();
        for (NewsArticle article : adapter.getList()) {
            guids.append(article.getGuid()).append(' ');
        }
        assertEquals("n1008 n1005 n1001 ", guids.toString());
    }
}
