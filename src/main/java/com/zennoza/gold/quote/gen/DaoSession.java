/*
 * Gives each of the three rate DAOs its own copy of the master's config, with an identity scope of
 * the requested type. Each DAO is registered under its entity class, so generic session calls on a
 * Uer, IndexUer or Paijia reach the right DAO.
 */
package com.zennoza.gold.quote.gen;

import com.zennoza.gold.m225.data.IndexUer;
import com.zennoza.gold.m225.data.Paijia;
import com.zennoza.gold.m225.data.Uer;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The DAOs of the rate database "UerDB", sharing one identity scope per table.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig uerDaoConfig;
    private final DaoConfig indexUerDaoConfig;
    private final DaoConfig paijiaDaoConfig;

    private final UerDao uerDao;
    private final IndexUerDao indexUerDao;
    private final PaijiaDao paijiaDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from those of other sessions made by
        // the same master.
        uerDaoConfig = daoConfigMap.get(UerDao.class).clone();
        uerDaoConfig.initIdentityScope(type);
        indexUerDaoConfig = daoConfigMap.get(IndexUerDao.class).clone();
        indexUerDaoConfig.initIdentityScope(type);
        paijiaDaoConfig = daoConfigMap.get(PaijiaDao.class).clone();
        paijiaDaoConfig.initIdentityScope(type);

        // The DAOs are built after their configs have scopes, so each starts with its scope in
        // place.
        uerDao = new UerDao(uerDaoConfig, this);
        indexUerDao = new IndexUerDao(indexUerDaoConfig, this);
        paijiaDao = new PaijiaDao(paijiaDaoConfig, this);

        registerDao(Uer.class, uerDao);
        registerDao(IndexUer.class, indexUerDao);
        registerDao(Paijia.class, paijiaDao);
    }

    /**
     * Forgets the cached entities, so the next queries read the rows again.
     */
    public void clear() {
        // Only the caches are cleared; rows in the database stay as they are.
        uerDaoConfig.clearIdentityScope();
        indexUerDaoConfig.clearIdentityScope();
        paijiaDaoConfig.clearIdentityScope();
    }

    public UerDao getUerDao() {
        return uerDao;
    }

    public IndexUerDao getIndexUerDao() {
        return indexUerDao;
    }

    public PaijiaDao getPaijiaDao() {
        return paijiaDao;
    }
}
