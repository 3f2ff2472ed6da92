/*
 * Builds the WorksFileBeanDao from the master's config and registers it under WorksFileBean, so
 * the typed getter and the session's generic entity calls reach the same DAO.
 */
package com.velbedor.pptsq.greendao;

import com.velbedor.pptsq.network.bean.WorksFileBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/** Session holding the schema's DAOs, as greenDAO's generator writes it. */
public class DaoSession extends AbstractDaoSession {
    private final WorksFileBeanDao worksFileBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning gives this session its own identity scope. Without the clone, sessions would
        // share the master's config and its cached entities.
        DaoConfig config = daoConfigMap.get(WorksFileBeanDao.class).clone();
        config.initIdentityScope(type);
        worksFileBeanDao = new WorksFileBeanDao(config, this);
        registerDao(WorksFileBean.class, worksFileBeanDao);
    }

    public WorksFileBeanDao getWorksFileBeanDao() {
        return worksFileBeanDao;
    }
}
