/*
 * Records and reads per-session usage statistics and push subscriptions through the shared
 * DBHelper instance. initData inserts one user_use_data row filled with device details, the
 * current time as startTime and zeroed counters. searchData reads that table back into a DataBean,
 * and delectAllData empties it. inseartPushInfo and findPushInfoByRoomId write push_info rows and
 * look them up by room number. Every method fetches DBHelper.getInstance with the given Activity
 * and catches and prints any exception, so a failed write is silent and a failed read returns an
 * empty bean or list.
 */
package com.calmeno.mobile.db;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;

import com.calmeno.mobile.bean.DataBean;
import com.calmeno.mobile.bean.PushInfoBean;
import com.calmeno.mobile.utils.IPUtil;
import com.calmeno.mobile.utils.NetWorkUtils;
import com.calmeno.mobile.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：数据库的操作工具类
 */
public class DBHandler {

    /**
     * 方法描述：初始化用户使用的数据信息,uid，startime,endtime等信息 。
     */
    public void initData(Activity mc) {
        // Any exception from the device lookups or the insert is printed and dropped, so no row is
        // written and the caller is not told.
        try {
            DBHelper db = DBHelper.getInstance(mc);
            ContentValues values = new ContentValues();
            // uid, endTime and the two play-time columns start as empty strings rather than null,
            // so reading them back gives "" until another write changes them.
            values.put("uid", "");//用户id
            values.put("startTime", Utils.getCurrentTime());//用户打开应用的时间，即登录时间
            values.put("endTime","");//用户关闭,即将数据插进数据库的时间

            values.put("systemVersion", Utils.getVersionRelease());//安卓系统版本号
            values.put("appVersion", Utils.getVersionName(mc));//应用版本号
            values.put("phoneFirm", Utils.getPhoneFirm());//手机厂商
            // Stored as height*width, e.g. a screen 1080 wide and 1920 tall is saved as
            // "1920*1080".
            values.put("phoneResolution", Utils.getScreenHeight(mc)+"*" + Utils.getScreenWidth(mc));//手机分辨率
            values.put("netWork", NetWorkUtils.getCurrentNetType(mc));//用户网络
            values.put("ip", IPUtil.getLocalIpAddress());//ip地址
            values.put("macAddress", IPUtil.getLocalMacAddress(mc));//mac地址

            values.put("horizontalPlayTime", "");//横屏播放时长
            values.put("portraitPlayTime", "");//竖屏播放时长

            // Counters start at zero in each new row; these keys must match the column names in
            // DBHelper.CREATE_TABLE_LOGIN or the insert fails.
            values.put("toDayEventCount", 0);//总事件量
            values.put("senBeanCount", 0);//赠送豆子数
            values.put("getBeanCount", 0);//获取豆子数
            values.put("shareCount", 0);//主动分享数
            values.put("danmuStatusCount", 0);//弹幕渲染
            values.put("horizontalCount", 0);//横屏发弹幕数
            values.put("horizontalSpeakCount", 0);//横屏发表情数
            values.put("portraitSpeakCount", 0);//竖屏发表情数


            // Each call appends a new row and nothing here clears earlier ones, so calling
            // initData twice without delectAllData in between leaves two rows.
            db.insert(DBHelper.TB_USER_USE_DATA, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Reads user_use_data into one DataBean. Every row overwrites the same bean, so with several
     * rows the result holds the last row the cursor returns. With no rows, or on any error, it is
     * a freshly built DataBean with no setters applied.
     */
    public DataBean searchData(Activity mc) {
        DataBean databean=new DataBean();
        try {
            DBHelper db = DBHelper.getInstance(mc);


            // The loop below finds each value by name through getColumnIndex, not by its position
            // in this array.
            String[] projection = new String[]{

                    "uid",
                    "startTime",
                    "endTime",

                    "systemVersion",
                    "appVersion",
                    "phoneFirm",
                    "phoneResolution",
                    "netWork",
                    "ip",
                    "macAddress",


                    "horizontalPlayTime",
                    "portraitPlayTime",

                    "ToDayEventCount",
                    "senBeanCount",
                    "getBeanCount",
                    "shareCount",
                    "danmuStatusCount",
                    "horizontalCount",
                    "horizontalSpeakCount",
                    "portraitSpeakCount",
            };
            // No selection, arguments or order, so all rows come back in SQLite's default order.
            // If DBHelper.query returns null, moveToNext throws and the catch returns the bean
            // untouched.
            Cursor cursor= db.query(DBHelper.TB_USER_USE_DATA,projection,null,null,null);
            while(cursor.moveToNext())
            {
                databean.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                databean.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
                databean.setEndTime(cursor.getString(cursor.getColumnIndex("endTime")));
                databean.setSystemVersion(cursor.getString(cursor.getColumnIndex("systemVersion")));
                databean.setAppVersion(cursor.getString(cursor.getColumnIndex("appVersion")));
                databean.setPhoneFirm(cursor.getString(cursor.getColumnIndex("phoneFirm")));
                databean.setPhoneResolution(cursor.getString(cursor.getColumnIndex("phoneResolution")));
                databean.setNetWork(cursor.getString(cursor.getColumnIndex("netWork")));
                databean.setIp(cursor.getString(cursor.getColumnIndex("ip")));
                databean.setMacAddress(cursor.getString(cursor.getColumnIndex("macAddress")));

                databean.setHorizontalPlayTime(cursor.getString(cursor.getColumnIndex("horizontalPlayTime")));
                databean.setPortraitPlayTime(cursor.getString(cursor.getColumnIndex("portraitPlayTime")));

                // Counters are read with getInt and text columns with getString, matching the
                // INTEGER and VARCHAR types in the table definition.
                databean.setToDayEventCount(cursor.getInt(cursor.getColumnIndex("toDayEventCount")));
                databean.setSenBeanCount(cursor.getInt(cursor.getColumnIndex("senBeanCount")));
                databean.setGetBeanCount(cursor.getInt(cursor.getColumnIndex("getBeanCount")));
                databean.setShareCount(cursor.getInt(cursor.getColumnIndex("shareCount")));
                databean.setDanmuStatusCount(cursor.getInt(cursor.getColumnIndex("danmuStatusCount")));

                databean.setHorizontalCount(cursor.getInt(cursor.getColumnIndex("horizontalCount")));
                databean.setHorizontalSpeakCount(cursor.getInt(cursor.getColumnIndex("horizontalSpeakCount")));
                databean.setPortraitSpeakCount(cursor.getInt(cursor.getColumnIndex("portraitSpeakCount")));

            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return databean;
    }


    /**
     * Removes every row of user_use_data through DBHelper.deleteAllData; the deleted count it
     * returns is discarded.
     */
    public void delectAllData(Activity mc) {

        try {

            DBHelper db = DBHelper.getInstance(mc);
            db.deleteAllData(DBHelper.TB_USER_USE_DATA);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //推送管理-----------------------start---------------------------------------------------------

    /**
     * 存储订阅的房间号到本地
     */
    public void inseartPushInfo(PushInfoBean pib, Activity mc) {
        // Rows are appended without checking for an existing roomID, so the same room can be
        // stored, and later found, more than once.
        try {
            DBHelper db = DBHelper.getInstance(mc);

            ContentValues values = new ContentValues();

            values.put("roomID", pib.getRoomID());//房间号
            values.put("anchorName", pib.getAnchorName());//主播名
            values.put("subscribeCount", pib.getSubscribeCount());//订阅数


            db.insert(DBHelper.TB_PUSH_INFO, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 查询数据库，根据房间号来检查是否已经订阅了该直播间
     */
    public List<PushInfoBean> findPushInfoByRoomId(PushInfoBean pis, Activity mc) {
        // Returned empty when no row matches or on any error, never null.
        List<PushInfoBean> result = new ArrayList<>();
        try {
            // Selection arguments are strings, so the room number is converted, e.g. 1234 becomes
            // "1234".
            String mRoomId = "" + pis.getRoomID();

            DBHelper db = DBHelper.getInstance(mc);
            String[] projection = new String[]{

                    "roomID",
                    "anchorName",
                    "subscribeCount",
            };
            Cursor cursor = db.query(DBHelper.TB_PUSH_INFO, projection, "roomId=?", new String[]{mRoomId}, null);

            while (cursor.moveToNext()) {

                PushInfoBean push_info = new PushInfoBean();

                // Indexes 0 to 2 follow the projection order: roomID, anchorName, subscribeCount.
                push_info.setRoomID(cursor.getInt(0));
                push_info.setAnchorName(cursor.getString(1));
                push_info.setSubscribeCount(cursor.getInt(2));

                result.add(push_info);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    //推送管理-----------------------end---------------------------------------------------------

}
