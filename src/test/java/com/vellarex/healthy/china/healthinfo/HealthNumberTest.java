package com.vellarex.healthy.china.healthinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.classic.common.MultipleStatusView;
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
import org.robolectric.shadows.ShadowToast;

/** Health-number ranking and profile against the server replacement. */
public class HealthNumberTest extends NewsScreens {

    private HealthInfoActivity profile(int id) {
        return open(HealthInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HealthInfoActivity.class).putExtra(HealthInfoActivity.HEALTH_NUMBER_ID, id));
    }

    @Test
    public void rankingListsNumbersByReadsAndARowOpensItsProfile() throws Exception {
        HealthNumberRanking ranking = open(HealthNumberRanking.class);
        ListView lv = ranking.findViewById(R.id.ptr_loadmore_lv);
        HealthRankingAdapter adapter = adapter(lv);
        waitFor(() -> adapter.getCount() == 3);
        assertEquals("健康中国", adapter.getList().get(0).getName());
        assertEquals("营养课堂", adapter.getList().get(2).getName());
        assertEquals(0, lv.getFooterViewsCount());

        lv.performItemClick(null, 2, 2);
        assertEquals(2, nextStarted().getIntExtra(HealthInfoActivity.HEALTH_NUMBER_ID, 0));
    }

    @Test
    public void profileShowsAccountsByChannelAndItsArticles() throws Exception {
        HealthInfoActivity activity = profile(1);
        ListView articles = activity.findViewById(R.id.ptr_loadmore_lv);
        HealthInfoAdapter articleAdapter = adapter(articles);
        waitFor(() -> articleAdapter.getCount() == 7);
        assertEquals("健康中国", ((TextView) activity.findViewById(R.id.activity_health_info_name)).getText().toString());

        TabLayout tabs = activity.findViewById(R.id.activity_health_info_tabs);
        ListView menu = activity.findViewById(R.id.activity_health_info_list);
        HealthMenuAdapter menuAdapter = adapter(menu);
        menuAdapter.getView(0, null, menu).findViewById(R.id.activity_healthinfo_menu_content).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("jiankangzhongguo", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());

        tabs.getTabAt(2).select();
        assertEquals("健康中国微博", menuAdapter.getList().get(0).getWechatName());
        menuAdapter.getView(0, null, menu).findViewById(R.id.activity_healthinfo_menu_content).performClick();
        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://weibo.example/jkzg", link.getDataString());
        tabs.getTabAt(1).select();
        assertEquals("暂无数据", status(activity.findViewById(R.id.fragment_health_menu_multi_views)));

        articles.performItemClick(null, 0, 0);
        DetailInfo info = nextStarted().getParcelableExtra(DetailActivity.DETAIL_DATA_TAG);
        assertEquals(7, info.getModeType());
        assertTrue(info.getUrl().contains("guid=" + info.getId()));
    }

    @Test
    public void unknownNumberShowsTheServersError() throws Exception {
        HealthInfoActivity activity = profile(99);
        MultipleStatusView info = activity.findViewById(R.id.fragment_health_info_multi_views);
        waitFor(() -> !status(info).equals("loading"));
        assertEquals("健康号不存在", status(info));
    }
}
