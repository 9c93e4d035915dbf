package com.vellarex.framework.provider.util;

import com.vellarex.framework.generate.greendao.dao.DBReadInfoDao;
import com.vellarex.framework.generate.greendao.dao.DBTopicMenuDao;
import com.vellarex.framework.generate.greendao.dao.SearchDao;
import com.vellarex.framework.generate.greendao.pojo.DBReadInfo;
import com.vellarex.framework.generate.greendao.pojo.DBTopicMenu;
import com.vellarex.framework.generate.greendao.pojo.Search;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The read-history, search-history and topic-menu tables through DatabaseFactory, used the way the
 * presenters use them.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseFactoryTest {

    /** DetailActivityPresenter: insert on first read, update by Rid after; SettingPresenter lists by ReadTime. */
    @Test
    public void readHistoryInsertThenUpdateByRidAndListNewestFirst() {
        read("a1", "first", 100L, true);
        read("b2", "second", 200L, false);
        read("a1", "first again", 300L, false);

        // MainActivity resets to "db_dk" on every start: rows stay, the session is new.
        DatabaseFactory.getInstance().resetDatabase("db_dk");
        List<DBReadInfo> history = DatabaseFactory.getInstance().getDaoSession().getDBReadInfoDao()
                .queryBuilder().orderDesc(DBReadInfoDao.Properties.ReadTime).limit(50).list();
        assertEquals(2, history.size());
        assertEquals("a1", history.get(0).getRid());
        assertEquals("first again", history.get(0).getTitle());
        assertEquals(Boolean.FALSE, history.get(0).getIsLike());
        assertEquals(Long.valueOf(300L), history.get(0).getReadTime());
        assertEquals("b2", history.get(1).getRid());
    }

    private void read(String rid, String title, long readTime, boolean like) {
        DBReadInfo info = new DBReadInfo();
        info.setRid(rid);
        info.setTitle(title);
        info.setIsLike(like);
        info.setReadTime(readTime);
        DBReadInfoDao dao = DatabaseFactory.getInstance().getDaoSession().getDBReadInfoDao();
        List<DBReadInfo> list = dao.queryBuilder().where(DBReadInfoDao.Properties.Rid.eq(rid)).list();
        if (list == null || list.size() == 0) {
            dao.insert(info);
        } else {
            info.setId(list.get(0).getId());
            dao.update(info);
        }
    }

    /** SearchPresenter: a word is added once; history is the latest five by Id; clear empties it. */
    @Test
    public void searchHistoryKeepsWordsOnceLatestFiveFirst() {
        for (String word : new String[]{"w1", "w2", "w3", "w2", "w4", "w5", "w6"}) {
            SearchDao dao = DatabaseFactory.getInstance().getDaoSession().getSearchDao();
            Search search = new Search();
            search.setWord(word);
            if (dao.queryBuilder().where(SearchDao.Properties.Word.eq(word)).list().isEmpty()) {
                dao.insert(search);
            }
        }
        DatabaseFactory.getInstance().resetDatabase("db_dk");
        SearchDao dao = DatabaseFactory.getInstance().getDaoSession().getSearchDao();
        List<Search> latest = dao.queryBuilder().orderDesc(SearchDao.Properties.Id).limit(5).list();
        assertEquals(5, latest.size());
        assertEquals("w6", latest.get(0).getWord());
        assertEquals("w2", latest.get(4).getWord());

        dao.deleteAll();
        assertTrue(dao.queryBuilder().list().isEmpty());
    }

    /** NewsListPresenter filters topics by Type and Check (CHECK is an SQL keyword). */
    @Test
    public void topicMenuFiltersByTypeAndCheck() {
        DBTopicMenuDao dao = DatabaseFactory.getInstance().getDaoSession().getDBTopicMenuDao();
        dao.insert(new DBTopicMenu(null, 3, "a", 1, true));
        dao.insert(new DBTopicMenu(null, 4, "b", 1, false));
        dao.insert(new DBTopicMenu(null, 7, "c", 2, true));
        List<DBTopicMenu> checked = dao.queryBuilder().where(DBTopicMenuDao.Properties.Type.eq(1),
                DBTopicMenuDao.Properties.Check.eq(true)).list();
        assertEquals(1, checked.size());
        assertEquals(Integer.valueOf(3), checked.get(0).getTid());
    }
}
