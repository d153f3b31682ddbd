/*
 * Builds the per-session DAOs for the six entity types from a shared map of `DaoConfig` templates.
 * For each type the constructor clones the template, gives the clone an identity scope of the
 * requested type, wraps it in a DAO that points back to this session, and registers that DAO under
 * its entity class. The generic `AbstractDaoSession` operations then find the right DAO from an
 * entity's class. Each DAO and its config live as long as the session, and `clear()` works on the
 * identity scopes those configs hold.
 */
package com.allanor.skuaidi.greendao.dao;

import com.allanor.skuaidi.greendao.bean.Dispatch;
import com.allanor.skuaidi.greendao.bean.KBAccount;
import com.allanor.skuaidi.greendao.bean.LoginUserAccount;
import com.allanor.skuaidi.greendao.bean.UserBind;
import com.allanor.skuaidi.greendao.bean.UserTelePrefer;

import gen.greendao.bean.NumberCache;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig dispatchDaoConfig;
    private final DaoConfig kBAccountDaoConfig;
    private final DaoConfig loginUserAccountDaoConfig;
    private final DaoConfig userBindDaoConfig;
    private final DaoConfig userTelePreferDaoConfig;
    private final DaoConfig numberCacheDaoConfig;

    private final DispatchDao dispatchDao;
    private final KBAccountDao kBAccountDao;
    private final LoginUserAccountDao loginUserAccountDao;
    private final UserBindDao userBindDao;
    private final UserTelePreferDao userTelePreferDao;
    private final NumberCacheDao numberCacheDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own config and identity scope, so cached entities are not
        // shared with other sessions built from the same map. A map without an entry for the class
        // would throw a `NullPointerException` at `clone()`. `initIdentityScope` must run before
        // the DAO is constructed, because the DAO takes its cache from this config.
        dispatchDaoConfig = daoConfigMap.get(DispatchDao.class).clone();
        dispatchDaoConfig.initIdentityScope(type);

        kBAccountDaoConfig = daoConfigMap.get(KBAccountDao.class).clone();
        kBAccountDaoConfig.initIdentityScope(type);

        loginUserAccountDaoConfig = daoConfigMap.get(LoginUserAccountDao.class).clone();
        loginUserAccountDaoConfig.initIdentityScope(type);

        userBindDaoConfig = daoConfigMap.get(UserBindDao.class).clone();
        userBindDaoConfig.initIdentityScope(type);

        userTelePreferDaoConfig = daoConfigMap.get(UserTelePreferDao.class).clone();
        userTelePreferDaoConfig.initIdentityScope(type);

        numberCacheDaoConfig = daoConfigMap.get(NumberCacheDao.class).clone();
        numberCacheDaoConfig.initIdentityScope(type);

        // Each DAO receives its own cloned config plus this session, which lets it reach the
        // shared database and the other DAOs.
        dispatchDao = new DispatchDao(dispatchDaoConfig, this);
        kBAccountDao = new KBAccountDao(kBAccountDaoConfig, this);
        loginUserAccountDao = new LoginUserAccountDao(loginUserAccountDaoConfig, this);
        userBindDao = new UserBindDao(userBindDaoConfig, this);
        userTelePreferDao = new UserTelePreferDao(userTelePreferDaoConfig, this);
        numberCacheDao = new NumberCacheDao(numberCacheDaoConfig, this);

        // Registration keys each DAO by entity class, so a call such as `insert(someKBAccount)` on
        // the session is routed to `kBAccountDao`.
        registerDao(Dispatch.class, dispatchDao);
        registerDao(KBAccount.class, kBAccountDao);
        registerDao(LoginUserAccount.class, loginUserAccountDao);
        registerDao(UserBind.class, userBindDao);
        registerDao(UserTelePrefer.class, userTelePreferDao);
        registerDao(NumberCache.class, numberCacheDao);
    }
    
    /**
     * Empties the in-memory identity scope of all six DAOs, dropping cached entity instances so
     * that later loads build fresh objects from the rows. Rows in the database are not touched.
     */
    public void clear() {
        dispatchDaoConfig.getIdentityScope().clear();
        kBAccountDaoConfig.getIdentityScope().clear();
        loginUserAccountDaoConfig.getIdentityScope().clear();
        userBindDaoConfig.getIdentityScope().clear();
        userTelePreferDaoConfig.getIdentityScope().clear();
        numberCacheDaoConfig.getIdentityScope().clear();
    }

    public DispatchDao getDispatchDao() {
        return dispatchDao;
    }

    public KBAccountDao getKBAccountDao() {
        return kBAccountDao;
    }

    public LoginUserAccountDao getLoginUserAccountDao() {
        return loginUserAccountDao;
    }

    public UserBindDao getUserBindDao() {
        return userBindDao;
    }

    public UserTelePreferDao getUserTelePreferDao() {
        return userTelePreferDao;
    }

    public NumberCacheDao getNumberCacheDao() {
        return numberCacheDao;
    }

}
