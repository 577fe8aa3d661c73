/*
 * Holds one DAO per entity for a single session. The constructor gives each DAO its own copy of
 * the master's config with the requested identity scope, and registers it under its entity class.
 */
package com.fentania.module.common.entity.db;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The DAOs of one session, written in the form greenDAO's generator gives.
 */
public class DaoSession extends AbstractDaoSession {

    private final MyBoardDao myBoardDao;
    private final ClassificationDao classificationDao;
    private final SearchHistoryDao searchHistoryDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        myBoardDao = new MyBoardDao(config(daoConfigMap, MyBoardDao.class, type), this);
        classificationDao = new ClassificationDao(config(daoConfigMap, ClassificationDao.class, type), this);
        searchHistoryDao = new SearchHistoryDao(config(daoConfigMap, SearchHistoryDao.class, type), this);
        // Registering by entity class lets the session's generic methods, such as insert(entity),
        // find the right DAO.
        registerDao(MyBoard.class, myBoardDao);
        registerDao(Classification.class, classificationDao);
        registerDao(SearchHistory.class, searchHistoryDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // Cloned so that each session gets its own identity scope rather than sharing one through
        // the master's config; a DAO class missing from the map throws a NullPointerException
        // here.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    public MyBoardDao getMyBoardDao() {
        return myBoardDao;
    }

    public ClassificationDao getClassificationDao() {
        return classificationDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }
}
