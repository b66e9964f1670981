/*
 * Maps CallerMessageDetails to the eight-column CALLER_MESSAGE_DETAILS table for greenDAO. For
 * each field, the Properties ordinal, the bindValues index minus one and the readEntity offset all
 * refer to one column, so adding or moving a column means changing all three. Seven fields are
 * passed through as text or as the long id. Only mType is converted: to 1 or 0 on write and back
 * to a Boolean on read.
 */
package com.mellelix.newappp;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CALLER_MESSAGE_DETAILS".
 */
public class CallerMessageDetailsDao extends AbstractDao<CallerMessageDetails, Long> {

    public static final String TABLENAME = "CALLER_MESSAGE_DETAILS";

    /**
     * Properties of entity CallerMessageDetails.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Query builders compare against these properties, for example MRecordedFile.eq("Y") to
         * select recorded calls.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MCallerName = new Property(1, String.class, "mCallerName", false, "M_CALLER_NAME");
        public final static Property MCaller = new Property(2, String.class, "mCaller", false, "M_CALLER");
        public final static Property MDate = new Property(3, String.class, "mDate", false, "M_DATE");
        public final static Property MDuration = new Property(4, String.class, "mDuration", false, "M_DURATION");
        public final static Property MRecordedFile = new Property(5, String.class, "mRecordedFile", false, "M_RECORDED_FILE");
        public final static Property MStatus = new Property(6, String.class, "mStatus", false, "M_STATUS");
        /**
         * Boolean property held in an INTEGER column.
         */
        public final static Property MType = new Property(7, Boolean.class, "mType", false, "M_TYPE");
    }

    public CallerMessageDetailsDao(DaoConfig config) {
        super(config);
    }

    public CallerMessageDetailsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // M_DATE is TEXT, so the millisecond stamp is stored as a string; besides the key, M_TYPE
        // is the only INTEGER column.
        db.execSQL("CREATE TABLE " + constraint + "\"CALLER_MESSAGE_DETAILS\" (\"_id\" INTEGER PRIMARY KEY, \"M_CALLER_NAME\" TEXT, \"M_CALLER\" TEXT, \"M_DATE\" TEXT, \"M_DURATION\" TEXT, \"M_RECORDED_FILE\" TEXT, \"M_STATUS\" TEXT, \"M_TYPE\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CALLER_MESSAGE_DETAILS\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CallerMessageDetails entity) {
        // Clears the previous entity's values so that each null field below leaves NULL bound.
        stmt.clearBindings();

        Long id = entity.getId();
        // Left unbound when null, so SQLite assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mCallerName = entity.getMCallerName();
        if (mCallerName != null) {
            stmt.bindString(2, mCallerName);
        }

        String mCaller = entity.getMCaller();
        if (mCaller != null) {
            stmt.bindString(3, mCaller);
        }

        String mDate = entity.getMDate();
        if (mDate != null) {
            stmt.bindString(4, mDate);
        }

        String mDuration = entity.getMDuration();
        if (mDuration != null) {
            stmt.bindString(5, mDuration);
        }

        String mRecordedFile = entity.getMRecordedFile();
        if (mRecordedFile != null) {
            stmt.bindString(6, mRecordedFile);
        }

        String mStatus = entity.getMStatus();
        if (mStatus != null) {
            stmt.bindString(7, mStatus);
        }

        Boolean mType = entity.getMType();
        if (mType != null) {
            // true binds 1 and false binds 0; null binds nothing and stays NULL.
            stmt.bindLong(8, mType ? 1L : 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, which start at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CallerMessageDetails readEntity(Cursor cursor, int offset) {
        // Reads the eight columns in order from offset; a NULL column gives a null field.
        return new CallerMessageDetails(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0
        );
    }

    @Override
    public void readEntity(Cursor cursor, CallerMessageDetails entity, int offset) {
        // Refills an existing entity with the same offsets and conversions as the readEntity
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMCallerName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMCaller(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMDuration(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMRecordedFile(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMStatus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Any non-zero M_TYPE reads as true: 1 or 2 gives true, 0 gives false, and NULL gives
        // null.
        entity.setMType(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(CallerMessageDetails entity, long rowId) {
        // Writes the assigned row id into the entity so later updates and deletes find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CallerMessageDetails entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True allows greenDAO to update existing rows by key.
        return true;
    }

}
