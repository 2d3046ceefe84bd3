/*
 * Reads and rewrites game channel lists in SQLite through DBHelper. queryChannels turns a table's
 * rows into SubBean objects, and insertChannels replaces the contents of both channel tables in
 * one transaction. A single shared instance comes from getInstance, and both methods fetch the
 * DBHelper again if the field is null. Errors are printed and swallowed, never thrown to the
 * caller.
 */
package com.calmeno.mobile.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calmeno.mobile.bean.FrequentChannelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：游戏-频道title 增删改查的数据库管理类
 */
public class ChannelDao {
    private DBHelper db;
    public Context context = null;
    /**
     * Created lazily by getInstance, so it keeps the Context of the first call and ignores the
     * Context passed on later calls.
     */
    public static ChannelDao mInstance = null;

    public ChannelDao(Context context) {
        this.context = context;
        db = DBHelper.getInstance(context);
    }

    /**
     * Synchronized so that two threads calling at the same moment cannot each create an instance.
     */
    public synchronized static ChannelDao getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new ChannelDao(ctx);
        }
        return mInstance;
    }

    /**
     * 查询表中数据
     *
     * @param sql 表名
     * @return 表中的频道集合
     */
    public List<FrequentChannelBean.DataBean.SubBean> queryChannels(String sql) {
        List<FrequentChannelBean.DataBean.SubBean> jsonList = new ArrayList<FrequentChannelBean.DataBean.SubBean>();
        try {
            if (null == db) db = DBHelper.getInstance(context);
            // The argument is handed to DBHelper.query as the table to read, with the other four
            // arguments null.
            Cursor cursor = db.query(sql, null, null, null, null);
            while (cursor.moveToNext()) {
                FrequentChannelBean.DataBean.SubBean subBean = new FrequentChannelBean.DataBean.SubBean();
                // Column 0 is skipped, and columns 1 to 3 are read in the order the inserts write
                // gameName, gid and img.
                String cname = cursor.getString(1);
                String gid = cursor.getString(2);
                String images = cursor.getString(3);
                subBean.setCname(cname);
                subBean.setGid(gid);
                subBean.setImages(images);
                jsonList.add(subBean);
            }
            if (cursor != null) cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonList;
    }

    /**
     * 队数据库数据进行增加
     *
     * @param list1      我的游戏集合
     * @param list2      所有游戏集合
     * @param tableName1 我的游戏表名
     * @param tableName2 所有游戏表名
     */
    public void insertChannels(List<FrequentChannelBean.DataBean.SubBean> list1, List<FrequentChannelBean.DataBean.SubBean> list2, String tableName1, String tableName2) {
        SQLiteDatabase database = null;
        SQLiteStatement sqLiteStatement1 = null;
        SQLiteStatement sqLiteStatement2 = null;
        try {
            //定义步骤
            String sql1 = "insert into often_used_channel (gameName,gid,img) values(?,?,?)";
            // The inserts always go into often_used_channel and all_channel, while only the
            // deletes use tableName1 and tableName2.
            String sql2 = "insert into all_channel (gameName,gid,img) values(?,?,?)";
            if (null == db) db = DBHelper.getInstance(context);
            database = db.getWritableDatabase();
            //开启事务
            database.beginTransaction();
            //清空表
            database.delete(tableName1, null, null);
            database.delete(tableName2, null, null);
            sqLiteStatement1 = database.compileStatement(sql1);
            sqLiteStatement2 = database.compileStatement(sql2);
            for (FrequentChannelBean.DataBean.SubBean newsBean : list1) {
                sqLiteStatement1.bindString(1, newsBean.getCname());
                sqLiteStatement1.bindString(2, newsBean.getGid());
                sqLiteStatement1.bindString(3, newsBean.getImages());
                sqLiteStatement1.execute();
                // Clearing the bindings after each execute lets one compiled statement be reused
                // for every bean.
                sqLiteStatement1.clearBindings();
            }
            for (FrequentChannelBean.DataBean.SubBean newsBean : list2) {
                sqLiteStatement2.bindString(1, newsBean.getCname());
                sqLiteStatement2.bindString(2, newsBean.getGid());
                sqLiteStatement2.bindString(3, newsBean.getImages());
                sqLiteStatement2.execute();
                sqLiteStatement2.clearBindings();
            }
            // This is reached only if every delete and insert succeeded; otherwise endTransaction
            // rolls back, so both tables keep their old rows.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteStatement1 != null) sqLiteStatement1.close();
            if (sqLiteStatement2 != null) sqLiteStatement2.close();
            if (database != null) database.endTransaction();
        }
    }


}
