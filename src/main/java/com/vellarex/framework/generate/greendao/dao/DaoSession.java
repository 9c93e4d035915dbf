/*
 * Builds one greenDAO session over an open SQLiteDatabase and gives each of the three entity DAOs
 * its own config copy, with an identity scope of the requested type. The constructor clones each
 * shared DaoConfig and initializes its scope. It then creates the DAO bound to this session and
 * registers it under its entity class, so the base session's generic entity operations can find
 * it. The getters hand out those DAOs, and clear empties all three identity scopes.
 */
package com.vellarex.framework.generate.greendao.dao;

import android.database.sqlite.SQLiteDatabase;

import com.vellarex.framework.generate.greendao.pojo.DBReadInfo;
import com.vellarex.framework.generate.greendao.pojo.DBTopicMenu;
import com.vellarex.framework.generate.greendao.pojo.Search;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/******************* greenDao自动生Dbsession 保存dao类 ********************/

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig searchDaoConfig;
    private final DaoConfig dBTopicMenuDaoConfig;
    private final DaoConfig dBReadInfoDaoConfig;

    private final SearchDao searchDao;
    private final DBTopicMenuDao dBTopicMenuDao;
    private final DBReadInfoDao dBReadInfoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up here private to this session, so the shared
        // config in the map is not changed. If the map has no entry for a DAO class, get returns
        // null and the clone call throws NullPointerException.
        searchDaoConfig = daoConfigMap.get(SearchDao.class).clone();
        searchDaoConfig.initIdentityScope(type);

        dBTopicMenuDaoConfig = daoConfigMap.get(DBTopicMenuDao.class).clone();
        dBTopicMenuDaoConfig.initIdentityScope(type);

        dBReadInfoDaoConfig = daoConfigMap.get(DBReadInfoDao.class).clone();
        dBReadInfoDaoConfig.initIdentityScope(type);

        searchDao = new SearchDao(searchDaoConfig, this);
        dBTopicMenuDao = new DBTopicMenuDao(dBTopicMenuDaoConfig, this);
        dBReadInfoDao = new DBReadInfoDao(dBReadInfoDaoConfig, this);

        // Registration maps each entity class to its DAO, which lets the base session route
        // generic entity calls to the right table.
        registerDao(Search.class, searchDao);
        registerDao(DBTopicMenu.class, dBTopicMenuDao);
        registerDao(DBReadInfo.class, dBReadInfoDao);
    }

    /**
     * Empties the entity caches of all three DAOs. Objects handed out earlier are no longer
     * tracked by this session, and the database rows are not touched.
     */
    public void clear() {
        searchDaoConfig.getIdentityScope().clear();
        dBTopicMenuDaoConfig.getIdentityScope().clear();
        dBReadInfoDaoConfig.getIdentityScope().clear();
    }

    public SearchDao getSearchDao() {
        return searchDao;
    }

    public DBTopicMenuDao getDBTopicMenuDao() {
        return dBTopicMenuDao;
    }

    public DBReadInfoDao getDBReadInfoDao() {
        return dBReadInfoDao;
    }

}
