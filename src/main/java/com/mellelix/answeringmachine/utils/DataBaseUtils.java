package com.mellelix.answeringmachine.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Implementation for a general purpose Android SQLite DataBase handling, Work
 * as a wrapper to Android SQliteDataBase class, Add possibility to create
 * database from a predefined map. With no database array you can still use
 * simple sql with raw queries or with existing database.
 */
@SuppressWarnings("unused")
public class DataBaseUtils {
	protected static final String TAG = DataBaseUtils.class.getCanonicalName();
	public static String DATABASE_NAME = null;
	/**
	 * These static fields are shared by every instance; createDatabase overwrites them only when
	 * it creates a new database.
	 */
	public static int DATABSE_VERSION = 3;
	public static final String KEY_ROWID = "_id";
	private Context mContext;
	private String mDataBaseName;
	private int mDataBaseVersion;
	private DataBaseHelper mDataBaseOpenHelper;
	public static String[][] CreateTableStatement = null;
	private SQLiteDatabase mSQLiteDatabase;

	/**
	 * Constructor for DataBaseUtils
	 * 
	 * @param context
	 */
	public DataBaseUtils(Context context) {
		mContext = context;
	}

	public DataBaseUtils(Context context, String dataBaseName,
			String CreateTableSt[][]) {
		this(context);
		try {
			createDatabase(dataBaseName, CreateTableSt);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes the database handle if the object is collected while still open.
	 */
	@Override
	protected void finalize() throws Throwable {
		close();
		super.finalize();
	}

	/**
	 * Allow to create a new database or add existing database, in case of
	 * exiting database only the tables will be created. The database version
	 * is the version code of the app package.
	 * 
	 * @param dataBaseName
	 * @param CreateTableSt
	 * @throws PackageManager.NameNotFoundException
	 */
	public void createDatabase(String dataBaseName, String CreateTableSt[][])
			throws PackageManager.NameNotFoundException {

		// Existence must be checked before any helper opens the database, because opening creates
		// the file.
		boolean dbExist = checkDataBase(dataBaseName);
		// Stored statically, so a later open() that has to build its own helper uses the table map
		// last passed to any instance.
		CreateTableStatement = CreateTableSt;
		// New database: the helper's onCreate runs the create statements during the first open, so
		// opening and closing once is enough.
		if (!dbExist) { // create new database
			mDataBaseName = dataBaseName;
			mDataBaseVersion = VersionUtils.getVersionCode(mContext);
			DATABASE_NAME = dataBaseName;
			DATABSE_VERSION = mDataBaseVersion;

			mDataBaseOpenHelper = new DataBaseHelper(mContext, mDataBaseName,
					mDataBaseVersion, CreateTableSt);
			open(dataBaseName); // create db here
			close();
		} else {
			// Existing database: each table is created directly. A table that already exists makes
			// its statement throw SQLException, which is printed and skipped, so only missing
			// tables are added.
			open(dataBaseName);
			for (String st[] : CreateTableSt)
				try {
					mSQLiteDatabase.execSQL(String.format(
							"CREATE TABLE %s(%s)", st[0], st[1]));
				} catch (SQLException e) {
					e.printStackTrace();
				}
			close();
		}
	}

	/**
	 * The name must match a file in the app's database list exactly, including any extension.
	 */
	private boolean checkDataBase(String dataBaseName) {
		boolean ret = false;
		String[] checkDB = mContext.databaseList();
		for (String db : checkDB) {
			if (db.equals(dataBaseName)) {
				ret = true;
				Log.e(TAG + ":checkDatabase", "Database exist");
				return ret;
			}
		}
		Log.e(TAG + ":checkDatabase", "Database doesn't exist");
		return ret;
	}

	/**
	 * Open the database
	 * 
	 * @return {@link DataBaseUtils} instance
	 * 
	 */
	public DataBaseUtils open(String databaseName) throws SQLException,
			PackageManager.NameNotFoundException {
		// Reuses the helper from createDatabase when there is one; otherwise builds one with the
		// app versionCode and the static table map.
		if (mDataBaseOpenHelper == null)
			mDataBaseOpenHelper = new DataBaseHelper(mContext,
					databaseName, VersionUtils.getVersionCode(mContext),
					CreateTableStatement);
		mSQLiteDatabase = mDataBaseOpenHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Close the database
	 */
	public boolean close() {
		boolean ret = true;
		try {
			if (mSQLiteDatabase != null) {
				mSQLiteDatabase.close();
				mSQLiteDatabase = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	/**
	 * Query the database
	 * 
	 * @param table
	 * @param projection
	 * @param selection
	 * @param selectionArgs
	 * @param sortOrder
	 * @return the cursor result from the query
	 */
	public Cursor query(String table, String projection[], String selection,
			String selectionArgs[], String sortOrder) {

		// checkColumns throws IllegalArgumentException before the query runs if a projected column
		// is not in the table. A null projection skips that check.
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		checkColumns(table, projection);
		builder.setTables(table);
		Cursor cursor = builder.query(mSQLiteDatabase, projection, selection,
				selectionArgs, null, null, sortOrder);
		return cursor;

	}

	/**
	 * Execute a raw query.
	 * 
	 * @param table
	 * @param sql
	 * @param selected
	 * @return cursor as result for query
	 */
	public Cursor rawQuery(String table, String sql, String selected[]) {
		// The table argument is not used; only sql and selected reach the database.
		return mSQLiteDatabase.rawQuery(sql, selected);
	}

	/**
	 * Insert data into the database
	 */
	public long insert(String table, String nullColumnHack,
			ContentValues values) {
		long newRowId = mSQLiteDatabase.insert(table, nullColumnHack, values);
		return newRowId;
	}

	/**
	 * Create database process
	 * 
	 * @return true is if fresh database is created from mCreateTableSt
	 */
	public boolean isFreshDataBase() {
		return mDataBaseOpenHelper.isFreshDataBase();
	}

	/**
	 * Return the database.
	 */
	public SQLiteDatabase getSQLiteDatabase() {
		return mSQLiteDatabase;
	}

	/**
	 * Delete data from the table based on selection and selectionArgs
	 * 
	 * @param table
	 * @param selection
	 * @param selectionArgs
	 * @return number of deleted items
	 */
	public int delete(String table, String selection, String[] selectionArgs) {
		// -1 means the delete threw, while 0 means nothing matched.
		int numberOfDeletedItems = -1;
		try {
			numberOfDeletedItems = mSQLiteDatabase.delete(table, selection,
					selectionArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return numberOfDeletedItems;
	}

	/**
	 * Delete single item from the database.
	 * 
	 * @param table
	 * @param rowId
	 * @param selection
	 * @param selectionArgs
	 * @return number of deleted items
	 */
	public int deleteRow(String table, long rowId, String selection,
			String[] selectionArgs) {
		int numberOfDeletedItems = 0;
		// The row id is joined with AND, so a selection can only narrow the match: rowId 5 with
		// "name=?" gives "_id=5 and name=?". With an empty selection the args are dropped.
		if (selection != null && TextUtils.isEmpty(selection) == false) {
			numberOfDeletedItems = mSQLiteDatabase.delete(table, KEY_ROWID
					+ "=" + rowId + " and " + selection, selectionArgs);
		} else {
			numberOfDeletedItems = mSQLiteDatabase.delete(table, KEY_ROWID
					+ "=" + rowId, null);
		}

		return numberOfDeletedItems;
	}

	/**
	 * Delete all data from the table
	 * 
	 * @param table
	 * @return number of deleted items
	 */
	public int deleteAll(String table) {
		// A null selection deletes every row of the table.
		int numberOfDeletedItems = delete(table, null, null);
		return numberOfDeletedItems;
	}

	/**
	 * Update data on the table
	 * 
	 * @param table
	 * @param values
	 * @param selection
	 * @param selectionArgs
	 * @return number of updated items
	 */
	public int update(String table, ContentValues values, String selection,
			String[] selectionArgs) {
		int numberOfUpdatedItems = mSQLiteDatabase.update(table, values,
				selection, selectionArgs);
		return numberOfUpdatedItems;
	}

	/**
	 * Update single item with rowId from table
	 * 
	 * @param table
	 * @param rowId
	 * @param values
	 * @param selection
	 * @param selectionArgs
	 * @return number of updated items
	 */
	public int updateRow(String table, long rowId, ContentValues values,
			String selection, String[] selectionArgs) {
		int numberOfUpdatedItems = 0;
		// Same rule as deleteRow: a non-empty selection is ANDed with the row id, and an empty one
		// drops the args.
		if (selection != null && TextUtils.isEmpty(selection) == false) {
			numberOfUpdatedItems = mSQLiteDatabase.update(table, values,
					KEY_ROWID + "=" + rowId + " and " + selection,
					selectionArgs);
		} else {
			numberOfUpdatedItems = mSQLiteDatabase.update(table, values,
					KEY_ROWID + "=" + rowId, null);
		}

		return numberOfUpdatedItems;
	}

	/**
	 * Check if the selected column exist on the database <br>
	 * 
	 */
	private void checkColumns(String table, String[] projection) {
		List<String> ava = null;
		Cursor c = null;
		try {
			// Asks for at most one row only to read the column names, which a cursor reports even
			// when the table is empty.
			c = mSQLiteDatabase
					.rawQuery("select * from " + table + " limit 1", null);
			if (c != null) {
				ava = new ArrayList<String>(Arrays.asList(c.getColumnNames()));
			}
		} catch (Exception e) {
			Log.v(table, e.getMessage(), e);
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
		}
		// Duplicate names in the projection collapse in the set, so they pass the check.
		if (projection != null) {
			HashSet<String> requestedColumns = new HashSet<String>(
					Arrays.asList(projection));
			HashSet<String> availableColumns = new HashSet<String>(ava);
			// Check if all columns which are requested are available
			if (!availableColumns.containsAll(requestedColumns)) {
				throw new IllegalArgumentException(
						"Unknown columns in projection");
			}
		}
	}

	/**
	 * Class {@link DataBaseHelper} for creating or upgrading data base
	 * 
	 * 
	 */
	static class DataBaseHelper extends SQLiteOpenHelper {
		/**
		 * Set whenever createDataBase runs, which is on first creation or after an upgrade.
		 */
		boolean mFreshDataBase;
		private final String[][] mCreateTableSt;

		DataBaseHelper(Context context, String dbName, int dbVersion,
				String[][] CreateTableSt) {
			super(context, dbName, null, dbVersion);
			mCreateTableSt = CreateTableSt;
		}

		private boolean isFreshDataBase() {
			return mFreshDataBase;
		}

		/**
		 * Each {name, definitions} pair becomes "CREATE TABLE name(definitions)". For example,
		 * {"calls", "_id INTEGER PRIMARY KEY, num TEXT"} gives "CREATE TABLE calls(_id INTEGER
		 * PRIMARY KEY, num TEXT)". It returns false at the first failing statement, and later
		 * tables are not created.
		 */
		private boolean createDataBase(SQLiteDatabase db) {
			boolean ret = false;
			mFreshDataBase = true;
			if (mCreateTableSt != null) {
				Log.v(TAG, "mCreateTableSt not null");
				for (String[] str : mCreateTableSt)
					try {
						db.execSQL(String.format("CREATE TABLE %s(%s)", str[0],
								str[1]));
					} catch (SQLException e) {
						e.printStackTrace();
						return ret;
					}
			}
			ret = true;
			return ret;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.d(TAG, "DataBaseHelper.onCreate()");
			createDataBase(db);
		}

		/**
		 * Drops all the known tables and creates them again.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// A higher app versionCode drops every table named in the map, ignoring drop errors,
			// and recreates them empty. Tables not in the map are left as they are.
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			if (mCreateTableSt != null) {
				for (String[] str : mCreateTableSt)
					try {
						db.execSQL(String.format(
								"DROP TABLE IF EXISTS %s", str[0]));
					} catch (SQLException e) {
						e.printStackTrace();
					}
			}
			createDataBase(db);
		}
	}

	/**
	 * Class {@link VersionUtils}
	 * 
	 */
	public static class VersionUtils {
		/**
		 * Get the version code of the app package
		 * 
		 * @param context
		 * @return The version code of the package
		 * @throws PackageManager.NameNotFoundException
		 */
		public static int getVersionCode(Context context)
				throws PackageManager.NameNotFoundException {
			// Unlike DBHelper, this throws NameNotFoundException instead of falling back to a
			// default.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return packageInfo.versionCode;
		}
	}
}
