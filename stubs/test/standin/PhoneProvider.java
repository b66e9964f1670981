/*
 * STAND-IN for the phone's contacts, call log and calendar providers (authorities
 * com.android.contacts, call_log and com.android.calendar), registered by the tests and the start
 * run. Rows inserted through the providers' URIs are kept in an in-memory SQLite database and
 * answer the queries the app makes: phone lookup by number, the phones list, the contact photo
 * data (none), the call log and the calendar events.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

public class PhoneProvider extends ContentProvider {

    private SQLiteDatabase db;

    /** Registers one provider for each of the three authorities. */
    public static void register() {
        for (String authority : new String[] {"com.android.contacts", "call_log", "com.android.calendar"}) {
            Robolectric.setupContentProvider(PhoneProvider.class, authority);
        }
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, number TEXT, data1 TEXT,"
                + " display_name TEXT, starred INTEGER DEFAULT 0, has_phone_number INTEGER DEFAULT 1)");
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, type INTEGER, name TEXT,"
                + " numbertype INTEGER, date INTEGER, duration INTEGER)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, title TEXT, dtstart INTEGER,"
                + " dtend INTEGER, calendar_id INTEGER)");
        return true;
    }

    private static String table(Uri uri) {
        if (uri.getAuthority().equals("call_log")) {
            return "calls";
        }
        return uri.getAuthority().equals("com.android.calendar") ? "events" : "phones";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        String first = uri.getPathSegments().get(0);
        if (first.equals("phone_lookup")) {
            return db.query("phones", projection, "number=?", new String[] {uri.getLastPathSegment()},
                    null, null, null);
        }
        if (first.equals("data") && uri.getPathSegments().size() == 1) {
            // No contact has a photo.
            return new MatrixCursor(new String[] {"_id"});
        }
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** A phone row inserted with only "data1" is also found by that number. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (table(uri).equals("phones") && !values.containsKey("number")) {
            values.put("number", values.getAsString("data1"));
        }
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
