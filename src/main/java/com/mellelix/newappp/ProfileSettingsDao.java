/*
 * Maps ProfileSettings objects to rows of the PROFILE_SETTINGS SQLite table for the greenDAO
 * AbstractDao base class, which calls the binding and reading methods here whenever it inserts,
 * updates or loads. The static createTable and dropTable build and remove the table itself.
 * Properties fixes each column's position, and that position must agree with the bind index in
 * bindValues (position plus one) and with the cursor column in readEntity (offset plus position).
 * After an insert, the row id SQLite assigned is written back into the entity, so the same object
 * can later be updated or deleted by key.
 */
package com.mellelix.newappp;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PROFILE_SETTINGS".
 */
public class ProfileSettingsDao extends AbstractDao<ProfileSettings, Long> {

    /**
     * Must stay equal to the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "PROFILE_SETTINGS";

    /**
     * Properties of entity ProfileSettings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Positions run 0 to 6 in the order of the CREATE TABLE columns, and only Id is marked as
         * the primary key, mapped to "_id". For example, WhomToReply at position 3 is bound at
         * index 4 and read at offset + 3. Moving one property means moving its bind index and
         * cursor offset with it.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProfileName = new Property(1, String.class, "ProfileName", false, "PROFILE_NAME");
        public final static Property AutoDisconnectTime = new Property(2, String.class, "AutoDisconnectTime", false, "AUTO_DISCONNECT_TIME");
        public final static Property WhomToReply = new Property(3, String.class, "WhomToReply", false, "WHOM_TO_REPLY");
        public final static Property NextCallRecord = new Property(4, String.class, "NextCallRecord", false, "NEXT_CALL_RECORD");
        public final static Property Message = new Property(5, String.class, "Message", false, "MESSAGE");
        public final static Property SleepingStatus = new Property(6, String.class, "SleepingStatus", false, "SLEEPING_STATUS");
    }

    public ProfileSettingsDao(DaoConfig config) {
        super(config);
    }

    public ProfileSettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, the statement fails when the table already exists, so a caller
        // that may run it more than once has to pass true.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PROFILE_SETTINGS\" (\"_id\" INTEGER PRIMARY KEY, \"PROFILE_NAME\" TEXT, \"AUTO_DISCONNECT_TIME\" TEXT, \"WHOM_TO_REPLY\" TEXT, \"NEXT_CALL_RECORD\" TEXT, \"MESSAGE\" TEXT, \"SLEEPING_STATUS\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROFILE_SETTINGS\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ProfileSettings entity) {
        // The statement is reused between entities, so clearing comes first. Without it, a field
        // that is null now but was set for the previous entity would keep that old value instead
        // of being written as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves "_id" unbound, so SQLite, which treats an INTEGER PRIMARY KEY column as
        // the row id, picks the key itself. For example, with largest existing id 4, the new row
        // usually gets 5, which updateKeyAfterInsert then stores.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String ProfileName = entity.getProfileName();
        if (ProfileName != null) {
            stmt.bindString(2, ProfileName);
        }

        String AutoDisconnectTime = entity.getAutoDisconnectTime();
        if (AutoDisconnectTime != null) {
            stmt.bindString(3, AutoDisconnectTime);
        }

        String WhomToReply = entity.getWhomToReply();
        if (WhomToReply != null) {
            stmt.bindString(4, WhomToReply);
        }

        String NextCallRecord = entity.getNextCallRecord();
        if (NextCallRecord != null) {
            stmt.bindString(5, NextCallRecord);
        }

        String Message = entity.getMessage();
        if (Message != null) {
            stmt.bindString(6, Message);
        }

        String SleepingStatus = entity.getSleepingStatus();
        if (SleepingStatus != null) {
            stmt.bindString(7, SleepingStatus);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, at the offset where this entity's columns start in the
        // cursor, which may be past other columns in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ProfileSettings readEntity(Cursor cursor, int offset) {
        // getLong on a NULL column returns 0, so the isNull check is what keeps a missing id null
        // instead of turning it into key 0.
        return new ProfileSettings(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6)
        );
    }

    @Override
    public void readEntity(Cursor cursor, ProfileSettings entity, int offset) {
        // Fills an existing object in place and overwrites every field, setting null wherever the
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProfileName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAutoDisconnectTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWhomToReply(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNextCallRecord(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMessage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSleepingStatus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected Long updateKeyAfterInsert(ProfileSettings entity, long rowId) {
        // rowId is the id SQLite reported for the insert; without storing it, a later update or
        // delete of this same object would have no key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ProfileSettings entity) {
        // Gives null both for a null entity and for one that was never inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class write changes to existing rows through this DAO.
        return true;
    }

}
