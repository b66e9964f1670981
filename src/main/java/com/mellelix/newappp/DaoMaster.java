/*
 * Builds the schema for the five entity tables and hands out DaoSessions over one open database.
 * The constructor registers each DAO class so its config sits in daoConfigMap, from which every
 * new session builds its DAOs. DevOpenHelper creates the tables on first open. On any schema
 * version change it drops and recreates all of them, deleting stored rows.
 */
package com.mellelix.newappp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs and creates their tables.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database tables. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        SilenceSettingsDao.createTable(db, ifNotExists);
        ProfileSettingsDao.createTable(db, ifNotExists);
        AutoReplyProfileDao.createTable(db, ifNotExists);
        CallerMessageDetailsDao.createTable(db, ifNotExists);
        SentMessageDetailsDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database tables. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        SilenceSettingsDao.dropTable(db, ifExists);
        ProfileSettingsDao.dropTable(db, ifExists);
        AutoReplyProfileDao.dropTable(db, ifExists);
        CallerMessageDetailsDao.dropTable(db, ifExists);
        SentMessageDetailsDao.dropTable(db, ifExists);
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends SQLiteOpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // A new database has no tables yet, so plain CREATE TABLE is used.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // IF EXISTS keeps the drop from failing on a table missing from the old database.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(SilenceSettingsDao.class);
        registerDaoClass(ProfileSettingsDao.class);
        registerDaoClass(AutoReplyProfileDao.class);
        registerDaoClass(CallerMessageDetailsDao.class);
        registerDaoClass(SentMessageDetailsDao.class);
    }

    public DaoSession newSession() {
        // Session scope returns the same object for a key already loaded through this session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick the identity scope, for example IdentityScopeType.None to get a
        // fresh object on each load.
        return new DaoSession(db, type, daoConfigMap);
    }

}
