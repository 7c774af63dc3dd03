/*
 * Builds a greenDAO session holding two DAOs, one for RecodeRelationData and one for
 * SynthesisBeanData. For each DAO the constructor copies the shared config from the map and gives
 * the copy an identity scope of the requested type. It then creates each DAO on its own copy and
 * registers the DAO under its entity class. clear empties both scopes, and the getters hand out
 * the DAOs built here.
 */
package com.fenrorex.t3recode.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
*/
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig recodeRelationDataDaoConfig;
    private final DaoConfig synthesisBeanDataDaoConfig;

    private final RecodeRelationDataDao recodeRelationDataDao;
    private final SynthesisBeanDataDao synthesisBeanDataDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Both DAO classes need entries in the map; a missing one makes get return null and clone
        // throw before any DAO exists.
        recodeRelationDataDaoConfig = daoConfigMap.get(RecodeRelationDataDao.class).clone();
        recodeRelationDataDaoConfig.initIdentityScope(type);

        synthesisBeanDataDaoConfig = daoConfigMap.get(SynthesisBeanDataDao.class).clone();
        synthesisBeanDataDaoConfig.initIdentityScope(type);

        recodeRelationDataDao = new RecodeRelationDataDao(recodeRelationDataDaoConfig, this);
        // Each DAO gets the session itself, so entities it loads can reach the other DAO through
        // this session.
        synthesisBeanDataDao = new SynthesisBeanDataDao(synthesisBeanDataDaoConfig, this);

        registerDao(RecodeRelationData.class, recodeRelationDataDao);
        registerDao(SynthesisBeanData.class, synthesisBeanDataDao);
    }

    /**
     * Only the in-memory caches are emptied; rows in the database stay, and later queries rebuild
     * the entity objects.
     */
    public void clear() {
        recodeRelationDataDaoConfig.clearIdentityScope();
        synthesisBeanDataDaoConfig.clearIdentityScope();
    }

    public RecodeRelationDataDao getRecodeRelationDataDao() {
        return recodeRelationDataDao;
    }

    public SynthesisBeanDataDao getSynthesisBeanDataDao() {
        return synthesisBeanDataDao;
    }

}
