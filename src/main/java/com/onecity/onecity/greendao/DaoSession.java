package com.onecity.onecity.greendao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Holds the DAO of each entity for one database.
 */
public class DaoSession extends AbstractDaoSession {

    private final OneCityDao oneCityDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        DaoConfig oneCityDaoConfig = daoConfigMap.get(OneCityDao.class).clone();
        oneCityDaoConfig.initIdentityScope(type);
        oneCityDao = new OneCityDao(oneCityDaoConfig, this);
        registerDao(OneCity.class, oneCityDao);
    }

    public OneCityDao getOneCityDao() {
        return oneCityDao;
    }
}
