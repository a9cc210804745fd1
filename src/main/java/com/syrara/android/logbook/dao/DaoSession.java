/*
 * Per-session holder of the nine DAOs of the logbook schema. The constructor clones each DaoConfig
 * registered by DaoMaster, gives the clone its own identity scope of the requested type, builds
 * the DAO from it and registers the DAO under its entity class. The cloned configs are kept so
 * clear can empty every identity scope at once. Entities read through a DAO get this session
 * attached, which their lazy relationship getters use for further queries.
 */
package com.syrara.android.logbook.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds one DAO of each entity type, sharing an identity scope per DAO.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Holds every cloned config made by config(), in construction order; clear walks this list, so
     * a DAO built without config() would keep its cache.
     */
    private final List<DaoConfig> daoConfigs = new ArrayList<DaoConfig>();

    private final DiveDao diveDao;
    private final DiveSiteDao diveSiteDao;
    private final DiveGasDao diveGasDao;
    private final DiveSampleDao diveSampleDao;
    private final DiveDecoStopDao diveDecoStopDao;
    private final DictDao dictDao;
    private final DictItemDao dictItemDao;
    private final FriendDao friendDao;
    private final DiveFriendDao diveFriendDao;

    /**
     * The map must contain an entry for each of the nine DAO classes, otherwise config() fails on
     * a null lookup.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        diveDao = new DiveDao(config(daoConfigMap, DiveDao.class, type), this);
        diveSiteDao = new DiveSiteDao(config(daoConfigMap, DiveSiteDao.class, type), this);
        diveGasDao = new DiveGasDao(config(daoConfigMap, DiveGasDao.class, type), this);
        diveSampleDao = new DiveSampleDao(config(daoConfigMap, DiveSampleDao.class, type), this);
        diveDecoStopDao = new DiveDecoStopDao(config(daoConfigMap, DiveDecoStopDao.class, type), this);
        dictDao = new DictDao(config(daoConfigMap, DictDao.class, type), this);
        dictItemDao = new DictItemDao(config(daoConfigMap, DictItemDao.class, type), this);
        friendDao = new FriendDao(config(daoConfigMap, FriendDao.class, type), this);
        diveFriendDao = new DiveFriendDao(config(daoConfigMap, DiveFriendDao.class, type), this);

        // Maps each entity class to its DAO so the generic session methods (insert, load, delete
        // by entity) find the right DAO.
        registerDao(Dive.class, diveDao);
        registerDao(DiveSite.class, diveSiteDao);
        registerDao(DiveGas.class, diveGasDao);
        registerDao(DiveSample.class, diveSampleDao);
        registerDao(DiveDecoStop.class, diveDecoStopDao);
        registerDao(Dict.class, dictDao);
        registerDao(DictItem.class, dictItemDao);
        registerDao(Friend.class, friendDao);
        registerDao(DiveFriend.class, diveFriendDao);
    }

    /**
     * Clones the master's config so each session has its own identity scope instead of sharing the
     * master's. Example: two sessions loading the same Dive id each cache their own Dive object.
     */
    private DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
            Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        config.initIdentityScope(type);
        daoConfigs.add(config);
        return config;
    }

    /** Forgets every cached entity, so the next reads come from the database. */
    public void clear() {
        // After this, loads return newly built objects, so entities held from before are no longer
        // the cached instances.
        for (DaoConfig config : daoConfigs) {
            config.getIdentityScope().clear();
        }
    }

    public DiveDao getDiveDao() {
        return diveDao;
    }

    public DiveSiteDao getDiveSiteDao() {
        return diveSiteDao;
    }

    public DiveGasDao getDiveGasDao() {
        return diveGasDao;
    }

    public DiveSampleDao getDiveSampleDao() {
        return diveSampleDao;
    }

    public DiveDecoStopDao getDiveDecoStopDao() {
        return diveDecoStopDao;
    }

    public DictDao getDictDao() {
        return dictDao;
    }

    public DictItemDao getDictItemDao() {
        return dictItemDao;
    }

    public FriendDao getFriendDao() {
        return friendDao;
    }

    public DiveFriendDao getDiveFriendDao() {
        return diveFriendDao;
    }
}
