/*
 * Maps SilenceSettings objects to rows of the three-column SILENCE_SETTINGS table (id, HOME,
 * SLEEPING_STATUS) for the greenDAO AbstractDao base class. Writing goes through bindValues, and
 * reading goes through readKey and the two readEntity methods, all keyed to the column positions
 * in Properties. updateKeyAfterInsert copies the new row id into the entity after an insert, so
 * the same object can then be updated through this DAO.
 */
package com.mellelix.newappp;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SILENCE_SETTINGS".
 */
public class SilenceSettingsDao extends AbstractDao<SilenceSettings, Long> {

    /**
     * Has to equal the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "SILENCE_SETTINGS";

    /**
     * Properties of entity SilenceSettings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Positions 0 to 2 follow the CREATE TABLE order: Home binds at 2 and reads at offset + 1,
         * and SleepingStatus binds at 3 and reads at offset + 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Home = new Property(1, String.class, "home", false, "HOME");
        public final static Property SleepingStatus = new Property(2, String.class, "sleepingStatus", false, "SLEEPING_STATUS");
    }

    public SilenceSettingsDao(DaoConfig config) {
        super(config);
    }

    public SilenceSettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Passing false makes a second call fail because the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SILENCE_SETTINGS\" (\"_id\" INTEGER PRIMARY KEY, \"HOME\" TEXT, \"SLEEPING_STATUS\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SILENCE_SETTINGS\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SilenceSettings entity) {
        // The statement is reused, so old bindings are cleared first; otherwise a null field here
        // would be written with the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving a null id unbound lets SQLite choose the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String home = entity.getHome();
        if (home != null) {
            stmt.bindString(2, home);
        }

        String sleepingStatus = entity.getSleepingStatus();
        if (sleepingStatus != null) {
            stmt.bindString(3, sleepingStatus);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at the offset where this entity's columns begin.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SilenceSettings readEntity(Cursor cursor, int offset) {
        // A NULL id would come back as 0 from getLong, so isNull is checked first to keep it null.
        return new SilenceSettings(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)
        );
    }

    @Override
    public void readEntity(Cursor cursor, SilenceSettings entity, int offset) {
        // Replaces all three fields of the passed object, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHome(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSleepingStatus(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(SilenceSettings entity, long rowId) {
        // Keeps the id SQLite assigned so the object refers to its row from now on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SilenceSettings entity) {
        // Null for a null entity or one never inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Lets the base class update existing rows.
        return true;
    }

}
