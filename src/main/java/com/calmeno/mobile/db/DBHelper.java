/*
 * Owns the app's single SQLite database and its schema, and wraps its basic operations.
 * getInstance builds one DBHelper on first use. The constructor opens the database at once,
 * falling back to read-only, and keeps that handle for every later call. onCreate creates the user
 * statistics, push subscription, two channel and live-cache tables, then seeds the cache row;
 * onUpgrade rebuilds only the first two. insert, query, delete, update, deleteAllData and rawQuery
 * all go through NBSSQLiteInstrumentation, print any exception and return 0 or null instead of
 * throwing.
 */
package com.calmeno.mobile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class DBHelper extends SQLiteOpenHelper {


    /**
     * Raising DB_VERSION above 1 makes SQLiteOpenHelper call onUpgrade when the file is next
     * opened, which drops user_use_data and push_info along with their rows.
     */
    public final static String DB_NAME = "calmeno.db";
    public final static int DB_VERSION = 1;
    public static DBHelper mInstance = null;
    static Context mContext = null;
    public static final String TB_USER_USE_DATA = "user_use_data";
    public static final String MODULE_TYPE_LOCAL = "0";

    public static final String TB_PUSH_INFO = "push_info";



    SQLiteDatabase mDb = null;

    /**
     * Opening the database here runs onCreate or onUpgrade during construction. If
     * getWritableDatabase throws, a read-only handle is used instead, and writes through the
     * wrappers then fail inside their catch blocks.
     */
    public DBHelper(Context context) throws SQLiteException {
        super(context, DB_NAME, null, DB_VERSION);
        try {
            mDb = getWritableDatabase();
        } catch (Exception e) {
            mDb = getReadableDatabase();
        }
        mContext = context;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. The Context from the
     * first caller is the one kept; the argument of every later call is ignored.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DBHelper(context);
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        NBSSQLiteInstrumentation.execSQL(db, CREATE_TABLE_LOGIN);
        NBSSQLiteInstrumentation.execSQL(db, CREATE_TABLE_PUSH_INFO);
        NBSSQLiteInstrumentation.execSQL(db, CREATE_TABLE_OFTEN_USED_CHANNEL);
        NBSSQLiteInstrumentation.execSQL(db, CREATE_TABLE_ALL_CHANNEL);
        NBSSQLiteInstrumentation.execSQL(db, CREATE_TABLE_LIVE_CACHE);
        // Seeds the single live_cache_data row with _id 2, so the row exists from the first open
        // onward.
        NBSSQLiteInstrumentation.execSQL(db, "INSERT INTO live_cache_data (_id) VALUES (2)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops and recreates only user_use_data and push_info, losing their rows; the channel and
        // live-cache tables are left as they were.
        NBSSQLiteInstrumentation.execSQL(db, DROP_TABLE_LOGIN);
        NBSSQLiteInstrumentation.execSQL(db,DROP_TABLE_PUSH);
        NBSSQLiteInstrumentation.execSQL(db, CREATE_TABLE_LOGIN);
        NBSSQLiteInstrumentation.execSQL(db, CREATE_TABLE_PUSH_INFO);
    }

    /**
     * The column order here differs from the insert order in DBHandler. That does not matter
     * there, because DBHandler writes through ContentValues and reads by column name.
     */
    public final static String CREATE_TABLE_LOGIN = "CREATE TABLE IF NOT EXISTS " + TB_USER_USE_DATA + "( "

            + "uid VARCHAR"
            + " ," + "startTime VARCHAR"
            + " , " + "endTime VARCHAR"
            + ", " + "systemVersion VARCHAR"
            + "," + "appVersion VARCHAR"
            + "," + "phoneFirm VARCHAR"
            + "," + "phoneResolution VARCHAR"
            + "," + "netWork VARCHAR"
            + "," + "ip VARCHAR"
            + "," + "macAddress VARCHAR"
            + " ," + "horizontalPlayTime VARCHAR"
            + "," + "portraitPlayTime VARCHAR"
            + ", " + "horizontalCount INTEGER"
            + "," + "horizontalSpeakCount INTEGER"
            + "," + "portraitSpeakCount INTEGER"
            + "," + "toDayEventCount INTEGER"
            + "," + "senBeanCount INTEGER"
            + "," + "getBeanCount INTEGER"
            + "," + "shareCount INTEGER"
            + "," + "danmuStatusCount INTEGER" + ")";

    public final static String DROP_TABLE_LOGIN = "DROP TABLE IF EXISTS " + TB_USER_USE_DATA;



    /**
     * roomID has no key or unique constraint, so duplicate rooms are accepted.
     */
    public static final String CREATE_TABLE_PUSH_INFO = "CREATE TABLE IF NOT EXISTS " + TB_PUSH_INFO + "( "
            + "roomID INTEGER" +
            " , " + "anchorName VARCHAR" +
            ", " + "subscribeCount INTEGER" +
            ")";

    public static final String DROP_TABLE_PUSH = "DROP TABLE IF EXISTS " + TB_PUSH_INFO;

    /**
     * ChannelDao's channel tables (my channels in order, and all the others): columns 1 to 3 hold
     * name, gid and image.
     */
    public static final String CREATE_TABLE_OFTEN_USED_CHANNEL = "CREATE TABLE IF NOT EXISTS often_used_channel"
            + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, gameName VARCHAR, gid VARCHAR, img VARCHAR)";
    public static final String CREATE_TABLE_ALL_CHANNEL = "CREATE TABLE IF NOT EXISTS all_channel"
            + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, gameName VARCHAR, gid VARCHAR, img VARCHAR)";

    /**
     * HeadView's offline cache: the one row _id 2 holds the last banner and label replies.
     */
    public static final String CREATE_TABLE_LIVE_CACHE = "CREATE TABLE IF NOT EXISTS live_cache_data"
            + "(_id INTEGER PRIMARY KEY, banner VARCHAR, recommend VARCHAR, hot_colour VARCHAR)";


    /**
     * Returns 0 if the call throws; otherwise it returns whatever the instrumented insert gives
     * back.
     */
    public long insert(String table, ContentValues values) {
        long result = 0;
        try {
            result = NBSSQLiteInstrumentation.insert(mDb, table, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null when the query throws, so callers must be ready for a null Cursor; a null order
     * leaves SQLite's default ordering.
     */
    public Cursor query(String table, String[] ca_projection, String ca_selection, String[] ca_args, String order) {
        Log.i("************", "this is query");
        Cursor mcursor = null;
        try {
            mcursor = NBSSQLiteInstrumentation.query(mDb, table, ca_projection, ca_selection, ca_args, null, null, order);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mcursor;
    }

    /**
     * android carries the values bound to the ? placeholders in where; 0 is returned if the delete
     * throws.
     */
    public long delete(String table, String where, String[] android) {
        long result = 0;
        try {
            result = NBSSQLiteInstrumentation.delete(mDb, table, where, android);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public long update(String table, ContentValues values, String where, String[] cv_args) {
        long result = 0;

        try {
            result = NBSSQLiteInstrumentation.update(mDb, table, values, where, cv_args);
        } catch (Exception e) {
            e.printStackTrace();

        }

        return result;
    }

    // 删除选中表中的所有数据
    public long deleteAllData(String table) {
        long result = 0;
        try {
            result = NBSSQLiteInstrumentation.delete(mDb, table, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Runs the given SQL with ? placeholders bound from selectionArgs and returns null if it
     * throws.
     */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        Cursor mcursor = null;
        try {
            mcursor = NBSSQLiteInstrumentation.rawQuery(mDb, sql, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mcursor;
    }

}
