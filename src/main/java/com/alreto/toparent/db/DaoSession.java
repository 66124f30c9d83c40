/*
 * Opens one greenDAO session over a database and wires the single UserPointTask DAO into it. The
 * constructor copies the shared DAO configuration, gives the copy an identity scope of the
 * requested type and registers the DAO, so entities loaded through this session are cached per
 * session. clear empties that cache.
 */
package com.alreto.toparent.db;

import com.alreto.toparent.bean.UserPointTask;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userPointTaskDaoConfig;

    private final UserPointTaskDao userPointTaskDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        userPointTaskDaoConfig = daoConfigMap.get(UserPointTaskDao.class).clone();
        userPointTaskDaoConfig.initIdentityScope(type);

        userPointTaskDao = new UserPointTaskDao(userPointTaskDaoConfig, this);

        registerDao(UserPointTask.class, userPointTaskDao);
    }

    public void clear() {
        userPointTaskDaoConfig.clearIdentityScope();
    }

    public UserPointTaskDao getUserPointTaskDao() {
        return userPointTaskDao;
    }

}
