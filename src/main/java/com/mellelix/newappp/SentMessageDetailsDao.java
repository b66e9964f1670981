/*
 * Maps SentMessageDetails objects to rows of the SENT_MESSAGE_DETAILS table: an id plus three text
 * columns for caller number, caller name and date. The greenDAO base class drives the calls:
 * bindValues fills the insert or update statement from the entity, readKey and the two readEntity
 * methods turn cursor rows back into objects, and updateKeyAfterInsert gives a newly inserted
 * entity its row id. The column order set in Properties is the order the binds and reads rely on.
 */
package com.mellelix.newappp;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SENT_MESSAGE_DETAILS".
 */
public class SentMessageDetailsDao extends AbstractDao<SentMessageDetails, Long> {

    /**
     * Must match the table name quoted in the SQL below.
     */
    public static final String TABLENAME = "SENT_MESSAGE_DETAILS";

    /**
     * Properties of entity SentMessageDetails.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Positions 0 to 3; bind index is position plus one and cursor column is offset plus
         * position. For example, MDate at 3 binds to 4 and reads from offset + 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MCallerNo = new Property(1, String.class, "mCallerNo", false, "M_CALLER_NO");
        public final static Property MCallerName = new Property(2, String.class, "mCallerName", false, "M_CALLER_NAME");
        public final static Property MDate = new Property(3, String.class, "mDate", false, "M_DATE");
    }

    public SentMessageDetailsDao(DaoConfig config) {
        super(config);
    }

    public SentMessageDetailsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every value column is TEXT, so dates are kept as whatever string the entity holds and
        // compared as text by any query on them.
        db.execSQL("CREATE TABLE " + constraint + "\"SENT_MESSAGE_DETAILS\" (\"_id\" INTEGER PRIMARY KEY, \"M_CALLER_NO\" TEXT, \"M_CALLER_NAME\" TEXT, \"M_DATE\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SENT_MESSAGE_DETAILS\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SentMessageDetails entity) {
        // Clearing is needed because the statement is reused, and a null field must not inherit
        // the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves "_id" unbound, and SQLite then assigns a fresh row id for the INTEGER
        // PRIMARY KEY.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mCallerNo = entity.getMCallerNo();
        if (mCallerNo != null) {
            stmt.bindString(2, mCallerNo);
        }

        String mCallerName = entity.getMCallerName();
        if (mCallerName != null) {
            stmt.bindString(3, mCallerName);
        }

        String mDate = entity.getMDate();
        if (mDate != null) {
            stmt.bindString(4, mDate);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column is read, starting at this entity's offset in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SentMessageDetails readEntity(Cursor cursor, int offset) {
        // The isNull check keeps a NULL id null, since getLong would return 0 for it.
        return new SentMessageDetails(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3)
        );
    }

    @Override
    public void readEntity(Cursor cursor, SentMessageDetails entity, int offset) {
        // Overwrites every field of the given object, including nulls for NULL columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMCallerNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMCallerName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(SentMessageDetails entity, long rowId) {
        // Stores the id SQLite assigned so later updates and deletes of this object find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SentMessageDetails entity) {
        // Null for a null entity and for one not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Allows the base class to update existing rows.
        return true;
    }

}
