/*
 * Builds a greenDAO session around one DAO for RecodeRelationData. The constructor takes the
 * shared config for that DAO from the map, copies it and gives the copy its own identity scope. It
 * then creates the DAO on that copy and registers it so the session can find it by entity class.
 * clear empties only that copy's cache.
 */
package com.fenrorex.t3recode.database;

import com.fenrorex.t3recode.entity.RecodeRelationData;
import com.fenrorex.t3recode.entity.RecodeRelationDataDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig recodeRelationDataDaoConfig;


    private final RecodeRelationDataDao recodeRelationDataDao;


    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold an entry for RecodeRelationDataDao, otherwise get returns null and
        // clone throws; cloning keeps this session's identity scope out of the shared config.
        recodeRelationDataDaoConfig = daoConfigMap.get(RecodeRelationDataDao.class).clone();
        recodeRelationDataDaoConfig.initIdentityScope(type);

        recodeRelationDataDao = new RecodeRelationDataDao(recodeRelationDataDaoConfig, this);
        registerDao(RecodeRelationData.class, recodeRelationDataDao);
    }

    /**
     * Drops cached entities, so later loads read fresh objects from the database instead of
     * returning instances held in the scope.
     */
    public void clear() {

        recodeRelationDataDaoConfig.clearIdentityScope();
    }

    public RecodeRelationDataDao getRecodeRelationDataDao() {
        return recodeRelationDataDao;
    }

}
