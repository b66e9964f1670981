/*
 * Maps AutoReplyProfile to the five-column AUTO_REPLY_PROFILE table for greenDAO. For each column,
 * the Properties ordinal, the bindValues index minus one and the readEntity cursor offset all
 * point to the same column, so the three must change together. Inserts bind every field and reads
 * rebuild each one. After an insert, the id the database assigns is written back to the entity.
 */
package com.mellelix.newappp;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "AUTO_REPLY_PROFILE".
 */
public class AutoReplyProfileDao extends AbstractDao<AutoReplyProfile, Long> {

    public static final String TABLENAME = "AUTO_REPLY_PROFILE";

    /**
     * Properties of entity AutoReplyProfile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the primary key, mapped to SQLite's "_id"; Home is the column AutoReply queries by
         * profile name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Home = new Property(1, String.class, "home", false, "HOME");
        public final static Property WhomToReply = new Property(2, String.class, "whomToReply", false, "WHOM_TO_REPLY");
        public final static Property NextCallRecord = new Property(3, String.class, "nextCallRecord", false, "NEXT_CALL_RECORD");
        public final static Property Message = new Property(4, String.class, "message", false, "MESSAGE");
    }

    public AutoReplyProfileDao(DaoConfig config) {
        super(config);
    }

    public AutoReplyProfileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY makes "_id" the row id, so a row inserted with a null id gets the
        // next id from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"AUTO_REPLY_PROFILE\" (\"_id\" INTEGER PRIMARY KEY, \"HOME\" TEXT, \"WHOM_TO_REPLY\" TEXT, \"NEXT_CALL_RECORD\" TEXT, \"MESSAGE\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUTO_REPLY_PROFILE\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AutoReplyProfile entity) {
        // The statement is reused between entities, so clearing first makes an unbound null field
        // store NULL instead of the last entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // Left unbound when null, so on insert SQLite picks the id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String home = entity.getHome();
        if (home != null) {
            stmt.bindString(2, home);
        }

        String whomToReply = entity.getWhomToReply();
        if (whomToReply != null) {
            stmt.bindString(3, whomToReply);
        }

        String nextCallRecord = entity.getNextCallRecord();
        if (nextCallRecord != null) {
            stmt.bindString(4, nextCallRecord);
        }

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(5, message);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, and the key is its first
        // column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AutoReplyProfile readEntity(Cursor cursor, int offset) {
        // A NULL column gives a null field, so the entity keeps the nulls that bindValues skipped.
        return new AutoReplyProfile(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4)
        );
    }

    @Override
    public void readEntity(Cursor cursor, AutoReplyProfile entity, int offset) {
        // Fills an existing entity from the same offsets as the other readEntity, for refreshing
        // an object already loaded.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHome(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWhomToReply(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNextCallRecord(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMessage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(AutoReplyProfile entity, long rowId) {
        // Sets the new row id on the entity so later updates and deletes find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AutoReplyProfile entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True lets greenDAO write changes to an existing row by its key.
        return true;
    }

}
