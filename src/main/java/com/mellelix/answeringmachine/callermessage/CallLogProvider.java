/*
 * Reads and writes the caller-message table. getData loads every CallerMessageDetails entity
 * through Utility.callerMessageDetailsDao and copies each one into a CallLogBean.
 * insertReferences1 writes one bean as a new row through DBHelper, using the column name constants
 * as keys.
 */
package com.mellelix.answeringmachine.callermessage;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.mellelix.answeringmachine.utils.DBHelper;
import com.mellelix.answeringmachine.utils.Utility;
import com.mellelix.newappp.CallerMessageDetails;

import java.util.ArrayList;
import java.util.List;

public class CallLogProvider {


    public static final String TABLE_NAME = "callerMessageDetails";
    public static final String COLUMN_NAME_KEY_CALLER = "mCaller";
    public static final String COLUMN_NAME_KEY_CALLERNAME = "mCallerName";
    public static final String COLUMN_NAME_KEY_DURATION = "mDuration";
    public static final String COLUMN_NAME_KEY_DATE = "mDate";
    public static final String COLUMN_NAME_KEY_STATUS = "mStatus";
    public static final String COLUMN_NAME_KEY_RECORDEDFILE = "mRecordedFile";
    public static final String COLUMN_NAME_KEY_TYPE = "mType";

    /**
     * Fixed column positions, with date at 2 and duration at 3, the reverse of the order of the
     * name constants above.
     */
    private static int COLUMN_INDEX_KEY_CALLER = 0;
    private static int COLUMN_INDEX_KEY_CALLERNAME = 1;
    private static int COLUMN_INDEX_KEY_DATE = 2;
    private static int COLUMN_INDEX_KEY_DURATION = 3;
    private static int COLUMN_INDEX_KEY_RECORDEDFILE = 4;
    private static int COLUMN_INDEX_KEY_STATUS = 5;
    private static int COLUMN_INDEX_KEY_TYPE = 6;

    /**
     * Method to get References
     */
    public static ArrayList<CallLogBean> getData(Context ctx) {
        // Produces one bean per entity, in the order the query builder lists them; an empty table
        // gives an empty list rather than null.
        ArrayList<CallLogBean> references = new ArrayList<CallLogBean>();

        List<CallerMessageDetails> list=Utility.callerMessageDetailsDao.queryBuilder().list();
        System.out.println("list "+list.toString()+"  "+list.size());
        for(int i=0;i<list.size();i++){
            CallLogBean callLogBean=new CallLogBean();
            // String concatenation turns the id into text, so id 7 becomes "7" and a null id
            // becomes "null".
            callLogBean.setId(list.get(i).getId()+"");
        callLogBean.setmCaller(list.get(i).getMCaller());
            callLogBean.setmCallerName(list.get(i).getMCallerName());
            System.out.println("Caller name is: " + list.get(i).getMCallerName());
        callLogBean.setmDate(list.get(i).getMDate());
            callLogBean.setmDuration(list.get(i).getMDuration());
            callLogBean.setmRecordedFile(list.get(i).getMRecordedFile());
            callLogBean.setmStaus(list.get(i).getMStatus());
        // The type is turned into text the same way, so a null type is stored in the bean as
        // "null".
        callLogBean.setmType(list.get(i).getMType()+"");
        references.add(callLogBean);
        }


        return references;

    }

    /**
     * Inserts a caller message row; returns true if the insert succeeded.
     */
    public static boolean insertReferences1(Context ctx,
                                            CallLogBean referencePojo) {
        // Inserts that obtain the same helper instance run one at a time inside the synchronized
        // block below.
        DBHelper dbHelper = DBHelper.getInstance(ctx);
        // Starts at 0, so an exception before the insert finishes yields false.
        long status = 0;
        synchronized (dbHelper) {
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();

                ContentValues cv = new ContentValues();
                cv.put(COLUMN_NAME_KEY_CALLER, referencePojo.getmCaller());
                cv.put(COLUMN_NAME_KEY_CALLERNAME,
                        referencePojo.getmCallerName());

                cv.put(COLUMN_NAME_KEY_DURATION, referencePojo.getmDuration());
                cv.put(COLUMN_NAME_KEY_DATE, referencePojo.getmDate());
                cv.put(COLUMN_NAME_KEY_STATUS, referencePojo.getmStaus());
                cv.put(COLUMN_NAME_KEY_RECORDEDFILE,
                        referencePojo.getmRecordedFile());
                cv.put(COLUMN_NAME_KEY_TYPE, referencePojo.getmType());

                // SQLiteDatabase.insert returns the new row id, or -1 on failure, so the check
                // below treats both -1 and 0 as failure.
                status = db.insert(TABLE_NAME, null, cv);
                // The database is closed after each successful insert.
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return status > 0;

        }
    }

}
