package com.fenrorex.t3recode.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig recodeRelationDataDaoConfig;

    private final RecodeRelationDataDao recodeRelationDataDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so this session's identity scope stays separate from other sessions
        // built from the same map.
        recodeRelationDataDaoConfig = daoConfigMap.get(RecodeRelationDataDao.class).clone();
        recodeRelationDataDaoConfig.initIdentityScope(type);

        recodeRelationDataDao = new RecodeRelationDataDao(recodeRelationDataDaoConfig, this);

        registerDao(RecodeRelationData.class, recodeRelationDataDao);
    }

    /**
     * Only empties the entity cache; rows in the database are untouched.
     */
    public void clear() {
        recodeRelationDataDaoConfig.clearIdentityScope();
    }

    public RecodeRelationDataDao getRecodeRelationDataDao() {
        return recodeRelationDataDao;
    }

}
