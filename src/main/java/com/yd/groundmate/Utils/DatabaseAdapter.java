/*
 * Keeps a local SQLite copy of the user's chosen subcategories with their proficiency levels, plus
 * session and notification records, through Android's SQLiteOpenHelper. The helper creates three
 * tables when the database is first opened, and drops and recreates all of them when DB_VERSION
 * changes. Write methods open the writable database on each call. Query methods return a Cursor
 * over a whole table, which the caller must read and close. Category rows are matched by
 * subcategory id in the update, delete and count methods.
 */
package com.yd.groundmate.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseAdapter extends SQLiteOpenHelper {

    public static final String TAG = "DATABASEADAPTER";
    public static final String DB_NAME = "ground_mate";
    /**
     * SQLiteOpenHelper compares this number with the version stored in the file. Raising it makes
     * the next open run onUpgrade, which wipes every table.
     */
    public static final int DB_VERSION = 100;
    SQLiteDatabase db;
    Context context;
    DatabaseAdapter dbHelper;

    public static final String TABLE_MY_CATEGORY = "mycategories";
    public static final String TABLE_MY_SESSION = "mysession";
    public static final String TABLE_MY_Notification = "mynotification";
    public static final String KEY_ID = "id";
    /**
     * None of the inserts or updates here write the cat_id or session_id_new integer columns, so
     * rows created by this class leave them NULL.
     */
    public static final String KEY_ID_CATEGORY = "cat_id";
    public static final String KEY_MY_CATEGORY_ID = "cate_id";
    public static final String KEY_MY_CATEGORY_NAME = "cate_name";
    public static final String KEY_MY_SUBCATEGORY_ID = "catesub_id";
    public static final String KEY_MY_SUBCATEGORY_NAME = "catesub_name";
    public static final String KEY_MY_PROFICIENCY_LEVEL = "sub_level";
    public static final String KEY_SESSION_ID = "session_id";
    public static final String KEY_SESSION_NAME = "session_name";
    public static final String KEY_SESSION_STATUS = "session_status";
    public static final String KEY_ID_SESSION = "session_id_new";
    public static final String KEY_Notify_Userid = "user_id";
    public static final String KEY_Notify_message = "message";
    public static final String KEY_Notify_flag = "flag";
    public static final String KEY_Notify_matched_user = "matched_user";

    // Database creation sql statement
    public static final String CREATE_TABLE_MY_CATEGORY = "CREATE TABLE " + TABLE_MY_CATEGORY + "("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + KEY_ID_CATEGORY + " INTEGER,"
            + KEY_MY_CATEGORY_ID + " VARCHAR NOT NULL,"
            + KEY_MY_CATEGORY_NAME + " VARCHAR NOT NULL,"
            + KEY_MY_SUBCATEGORY_ID + " VARCHAR NOT NULL,"
            + KEY_MY_SUBCATEGORY_NAME + " VARCHAR NOT NULL,"
   
            + KEY_MY_PROFICIENCY_LEVEL + " VARCHAR NOT NULL);";

    /**
     * The NOT NULL string columns mean that an insert with any of these values null fails.
     */
    public static final String CREATE_TABLE_MY_SESSION = "CREATE TABLE " + TABLE_MY_SESSION + "("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
    		+ KEY_ID_SESSION + " INTEGER," 
            + KEY_SESSION_ID + " VARCHAR NOT NULL,"
            + KEY_SESSION_NAME + " VARCHAR NOT NULL,"
            + KEY_SESSION_STATUS + " VARCHAR NOT NULL);";

    /**
     * No payload column here is NOT NULL, so a notification with missing fields can still be
     * stored.
     */
    public static final String CREATE_TABLE_MY_NOTIFICATION = "CREATE TABLE " + TABLE_MY_Notification + "("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + KEY_Notify_Userid + " VARCHAR,"
            + KEY_Notify_message + " VARCHAR,"
            + KEY_Notify_flag + " VARCHAR,"
    		+ KEY_Notify_matched_user + " VARCHAR);";
   

    public DatabaseAdapter(Context context) {
        super(context, DB_NAME, null, DB_VERSION);

    }

    /**
     * Runs once, when the database file is first created. All three statements run in order inside
     * one try, so if one fails the tables after it are not created and the error is only printed.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        try {
            db.execSQL(CREATE_TABLE_MY_CATEGORY);
            db.execSQL(CREATE_TABLE_MY_SESSION);
            db.execSQL(CREATE_TABLE_MY_NOTIFICATION);
            
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop the old tables, then create them again with this version's columns
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MY_CATEGORY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MY_SESSION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MY_Notification);
        // Rebuilding through onCreate keeps the schema in one place, but any rows stored before
        // the version change are lost rather than migrated.
        onCreate(db);
    }

    // For Category

    public long insertMyCart(String catid, String catname, String subcatid, String subcatname, String level) {


        // Adds a new row on every call, even when this subcategory is already stored, so check
        // get_count first or use updateMyCart to avoid duplicates. insert returns the new row id,
        // or -1 on failure, for example when a null argument hits a NOT NULL column.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        try {

            values.put(KEY_MY_CATEGORY_ID, catid);
            values.put(KEY_MY_CATEGORY_NAME, catname);
            values.put(KEY_MY_SUBCATEGORY_ID, subcatid);
            values.put(KEY_MY_SUBCATEGORY_NAME, subcatname);
            values.put(KEY_MY_PROFICIENCY_LEVEL, level);
        } catch (Exception e) {
            e.printStackTrace();

        }

        // Inserting Row
        return db.insert(TABLE_MY_CATEGORY, null, values);
    }

    public long insert_mynotification(String user_id, String msg, String flag,String matched_user) {


        // Null arguments are stored as NULL instead of making the insert fail.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        try {

            values.put(KEY_Notify_Userid, user_id);
            values.put(KEY_Notify_message, msg);
            values.put(KEY_Notify_flag, flag);
            values.put(KEY_Notify_matched_user, matched_user);

        } catch (Exception e) {

        }

        // Inserting Row
        return db.insert(TABLE_MY_Notification, null, values);
    }
    
    
    public long insertMySessionDetail(String sessionid, String sessionname, String sessionstatus) {


        // All three values go into NOT NULL columns, so a null argument makes this return -1
        // instead of a row id.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        try {

            values.put(KEY_SESSION_ID, sessionid);
            values.put(KEY_SESSION_NAME, sessionname);
            values.put(KEY_SESSION_STATUS, sessionstatus);

        } catch (Exception e) {
            e.printStackTrace();

        }

        // Inserting Row
        return db.insert(TABLE_MY_SESSION, null, values);
    }


    /**
     * Returns every session row with no filter or ordering, or null if the query throws, so
     * callers must check for null and close the cursor.
     */
    public Cursor getAllMySessionDetails() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor mCursor = null;
        try {
            mCursor = db.query(TABLE_MY_SESSION, new String[]{
                            KEY_ID,
                            KEY_SESSION_ID,
                            KEY_SESSION_NAME,
                            KEY_SESSION_STATUS},
                    null, null, null, null, null);

        } catch (Exception e) {
            e.printStackTrace();

        }

        return mCursor;


    }
    
    /**
     * This projection leaves out the row id, unlike the other readers, so the cursor's four
     * columns are user_id, message, flag and matched_user.
     */
    public Cursor getAllMyNotification() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor mCursor = null;
        try {
            mCursor = db.query(TABLE_MY_Notification, new String[]{
                            KEY_Notify_Userid,
                            KEY_Notify_message,
                            KEY_Notify_flag,
                            KEY_Notify_matched_user},
                    null, null, null, null, null);

        } catch (Exception e) {
            e.printStackTrace();

        }

        return mCursor;


    }






    /**
     * The cursor's columns follow this projection order, so index-based reads depend on it.
     */
    public Cursor getAllMycarteDetails() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor mCursor = null;
        try {
            mCursor = db.query(TABLE_MY_CATEGORY, new String[]{
                            KEY_ID,
                            KEY_MY_CATEGORY_ID,
                            KEY_MY_CATEGORY_NAME,
                            KEY_MY_SUBCATEGORY_ID,
    						KEY_MY_SUBCATEGORY_NAME,
                            KEY_MY_PROFICIENCY_LEVEL},
                    null, null, null, null, null);

        } catch (Exception e) {
            e.printStackTrace();

        }

        return mCursor;


    }

    public int get_count(String u_id, String catid,
                         String subcatid, String time, String date) {

        int count;
        // The first argument is bound to catesub_id and the second to catesub_name. For example,
        // ("7", "Football", ...) counts rows whose subcategory id is 7 and whose subcategory name
        // is Football.
        String
                countQuery = "SELECT * FROM " + TABLE_MY_CATEGORY
                        + " WHERE "
                        + KEY_MY_SUBCATEGORY_ID + "= ?"
                        + "  and " + KEY_MY_SUBCATEGORY_NAME
                        + " = ?"
                        + " ";


        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(u_id), String.valueOf(catid)});

        // A result of 0 means no matching subcategory row is stored yet.
        count = cursor.getCount();
        cursor.close();
        return count;
    }


    /**
     * Updates the stored row of this subcategory in place and returns how many rows changed.
     */
    public long updateMyCart(String catid, String catname, String subcatid, String subcatname, String level) {


        // Overwrites every row with this subcategory id. When no row matches, update returns 0 and
        // nothing is inserted.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        try {

            values.put(KEY_MY_CATEGORY_ID, catid);
            values.put(KEY_MY_CATEGORY_NAME, catname);
            values.put(KEY_MY_SUBCATEGORY_ID, subcatid);
            values.put(KEY_MY_SUBCATEGORY_NAME, subcatname);
            values.put(KEY_MY_PROFICIENCY_LEVEL, level);
        } catch (Exception e) {
            e.printStackTrace();

        }

        // Updating Row
        return db.update(TABLE_MY_CATEGORY, values, KEY_MY_SUBCATEGORY_ID + "=?", new String[]{subcatid});
    }

    // Delete Particular Category

    public void deleteMyCategory(String subcatid) {

        // Removes all rows with this subcategory id. An unknown id deletes nothing.
        SQLiteDatabase db = this.getWritableDatabase();
        try {

            db.delete(TABLE_MY_CATEGORY, KEY_MY_SUBCATEGORY_ID + "=?", new String[]{subcatid});

        } catch (Exception e) {
            e.printStackTrace();

        }

    }


    // Delete All Category
    public void deleteDatabaseTable() {
        // Clears only the category table; the session and notification rows stay.
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.delete(TABLE_MY_CATEGORY, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
