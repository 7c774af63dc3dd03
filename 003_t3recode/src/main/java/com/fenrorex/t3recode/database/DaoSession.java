package com.fenrorex.t3recode.database;

import com.fenrorex.t3recode.entity.RecodeRelationData;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig recodeRelationDataDaoConfig;

    private final RecodeRelationDataDao recodeRelationDataDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The DAO config is cloned so the identity-scope state belongs to this session and is not
        // shared with other sessions using the same map.
        recodeRelationDataDaoConfig = daoConfigMap.get(RecodeRelationDataDao.class).clone();
        recodeRelationDataDaoConfig.initIdentityScope(type);

        // The identity scope is initialized a second time on the same config.
        recodeRelationDataDaoConfig.initIdentityScope(type);

        recodeRelationDataDao = new RecodeRelationDataDao(recodeRelationDataDaoConfig, this);

        registerDao(RecodeRelationData.class, recodeRelationDataDao);

        // The entity class is registered again with the same DAO.
        registerDao(RecodeRelationData.class, recodeRelationDataDao);
    }
    
    public void clear() {
        recodeRelationDataDaoConfig.clearIdentityScope();

        // The identity scope is cleared a second time.
        recodeRelationDataDaoConfig.clearIdentityScope();
    }

    public RecodeRelationDataDao getRecodeRelationDataDao() {
        return recodeRelationDataDao;
    }

}
