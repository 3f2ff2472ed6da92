package com.velbedor.pptsq.greendao;

import com.velbedor.pptsq.network.bean.WorksFileBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Session holding the DAOs of the schema, written as greenDAO's generator writes it.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig worksFileBeanDaoConfig;

    private final WorksFileBeanDao worksFileBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        worksFileBeanDaoConfig = daoConfigMap.get(WorksFileBeanDao.class).clone();
        worksFileBeanDaoConfig.initIdentityScope(type);

        worksFileBeanDao = new WorksFileBeanDao(worksFileBeanDaoConfig, this);

        registerDao(WorksFileBean.class, worksFileBeanDao);
    }

    public WorksFileBeanDao getWorksFileBeanDao() {
        return worksFileBeanDao;
    }

}
