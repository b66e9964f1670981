/*
 * Builds one database session over an SQLiteDatabase that owns five DAOs, one per entity,
 * reachable through getters or through AbstractDaoSession's entity-class registry. The constructor
 * runs setup in a fixed order: clone each entity's config from the given map, give the clone an
 * identity scope of the requested type, build every DAO on its config with this session, then
 * register each DAO under its entity class. clear() later empties those five identity scopes,
 * dropping cached objects while database rows stay.
 */
package com.mellelix.newappp;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session config copies; they hold the identity scopes that clear() empties.
     */
    private final DaoConfig silenceSettingsDaoConfig;
    private final DaoConfig profileSettingsDaoConfig;
    private final DaoConfig autoReplyProfileDaoConfig;


    private final DaoConfig callerMessageDetailsDaoConfig;
    private final DaoConfig sentMessageDetailsDaoConfig;


    /**
     * Created once in the constructor and returned as-is by the getters, so all callers of one
     * session share these DAO instances.
     */
    private final SilenceSettingsDao silenceSettingsDao;
    private final ProfileSettingsDao profileSettingsDao;
    private final AutoReplyProfileDao autoReplyProfileDao;
    private final CallerMessageDetailsDao callerMessageDetailsDao;
    private final SentMessageDetailsDao sentMessageDetailsDao;

    /**
     * The map needs an entry for each of the five DAO classes; a missing one makes get return null
     * and the clone call throw NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The identity scope is set on the clone rather than on the map's entry.
        silenceSettingsDaoConfig = daoConfigMap.get(SilenceSettingsDao.class).clone();
        silenceSettingsDaoConfig.initIdentityScope(type);

        profileSettingsDaoConfig = daoConfigMap.get(ProfileSettingsDao.class).clone();
        profileSettingsDaoConfig.initIdentityScope(type);

        autoReplyProfileDaoConfig = daoConfigMap.get(AutoReplyProfileDao.class).clone();
        autoReplyProfileDaoConfig.initIdentityScope(type);

        callerMessageDetailsDaoConfig = daoConfigMap.get(CallerMessageDetailsDao.class).clone();
        callerMessageDetailsDaoConfig.initIdentityScope(type);

        sentMessageDetailsDaoConfig = daoConfigMap.get(SentMessageDetailsDao.class).clone();
        sentMessageDetailsDaoConfig.initIdentityScope(type);


        // DAOs are built only after every config has its identity scope, since each DAO takes its
        // config as given.
        silenceSettingsDao = new SilenceSettingsDao(silenceSettingsDaoConfig, this);
        profileSettingsDao = new ProfileSettingsDao(profileSettingsDaoConfig, this);
        autoReplyProfileDao = new AutoReplyProfileDao(autoReplyProfileDaoConfig, this);

        callerMessageDetailsDao = new CallerMessageDetailsDao(callerMessageDetailsDaoConfig, this);
        sentMessageDetailsDao = new SentMessageDetailsDao(sentMessageDetailsDaoConfig, this);

        // Maps each entity class to its DAO, which AbstractDaoSession's generic insert, load and
        // delete calls use to choose the DAO for an entity object.
        registerDao(SilenceSettings.class, silenceSettingsDao);
        registerDao(ProfileSettings.class, profileSettingsDao);
        registerDao(AutoReplyProfile.class, autoReplyProfileDao);
        registerDao(CallerMessageDetails.class, callerMessageDetailsDao);
        registerDao(SentMessageDetails.class, sentMessageDetailsDao);
    }

    /**
     * Only cached entity objects are dropped; no rows are deleted, so later loads read from the
     * database again.
     */
    public void clear() {
        silenceSettingsDaoConfig.getIdentityScope().clear();
        profileSettingsDaoConfig.getIdentityScope().clear();
        autoReplyProfileDaoConfig.getIdentityScope().clear();

        callerMessageDetailsDaoConfig.getIdentityScope().clear();
        sentMessageDetailsDaoConfig.getIdentityScope().clear();
    }

    public SilenceSettingsDao getSilenceSettingsDao() {
        return silenceSettingsDao;
    }

    public ProfileSettingsDao getProfileSettingsDao() {
        return profileSettingsDao;
    }

    public AutoReplyProfileDao getAutoReplyProfileDao() {
        return autoReplyProfileDao;
    }

    public CallerMessageDetailsDao getCallerMessageDetailsDao() {
        return callerMessageDetailsDao;
    }

    public SentMessageDetailsDao getSentMessageDetailsDao() {
        return sentMessageDetailsDao;
    }
}
