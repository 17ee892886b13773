/*
 * Keeps device and user records in one SQLite table, reached through a SqliteDBHelper. getInstance
 * hands out a shared instance built on first use. insert, delete, update and find each open a
 * database from the helper for a single operation. insert and delete close both the database and
 * the helper afterwards; update closes neither. Rows are keyed by the iotId column.
 */
package logic.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import logic.bean.DeviceDataBean;

public class DBUtils {

    public static final String TAG = "DBUtils";

    public static DBUtils manager;
    public final SqliteDBHelper dbHelper;
    /**
     * The same string is passed to the helper's constructor and used as the table name in every
     * query.
     */
    public String TableName = "HK_db";

    public static String IOTID = "iotId";
    public static String USERNAME = "userName";
    public static String DEVICENAME = "deviceName";
    public static String GENDER = "gender";
    public static String AGE = "age";
    public static String HEIGHT = "height";
    public static String WEIGHT = "weight";
    /**
     * These two column names are never written or read by any method here.
     */
    public static String TOTALTIME = "totalTime";
    public static String CURRENTTIME = "currentTime";

    public static DBUtils getInstance(Context context) {
        if (manager == null) {
            manager = new DBUtils(context);
        }
        return manager;
    }

    public DBUtils(Context context) {

        // Asking for a writable database right away makes the helper open the database when this
        // object is built, not on the first insert.
        dbHelper = new SqliteDBHelper(context, TableName, 1);
        if (dbHelper != null)
            dbHelper.getWritableDatabase();
    }

    //增加数据
    public void insert(DeviceDataBean data) {
        // Only the iotId, user, device, gender, age, height and weight columns are filled. Any
        // column not written here is left to the table's defaults.
        Log.e(TAG, "insert: ");
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        //设置key值，及类型
        ContentValues values = new ContentValues();
        values.put(IOTID, data.getIotId());
        values.put(USERNAME, data.getUserName());
        values.put(DEVICENAME, data.getProductName());
        values.put(GENDER, data.getGender());
        values.put(AGE, data.getAge());
        values.put(HEIGHT, data.getHeight());
        values.put(WEIGHT, data.getWeight());

        //insert
        db.insert(TableName, null, values);
        db.close();
        dbHelper.close();
    }


    //删除数据（根据ID）
    public void delete(String ID) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Removes every row whose iotId equals ID. If no row matches, nothing changes.
        db.delete(TableName, IOTID + "=?", new String[]{ID});
        db.close();
        dbHelper.close();

    }

    //更改数据（根据iotId）
    public void update(String iotId, DeviceDataBean deviceDataBean) {
        // Unlike insert and delete, this method leaves both the database and the helper open.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        //设置key值
        ContentValues news = new ContentValues();
        //更改字段及内容
        if (deviceDataBean.getIotId() != null)
            news.put(IOTID, deviceDataBean.getIotId());
        // Null strings and zero numbers count as "not given", so this method can never clear a
        // field or set age, height or weight to 0. A bean holding only weight 70 changes just the
        // weight of the matching rows, and a non-null iotId in the bean can re-key those rows.
        if (deviceDataBean.getAge() != 0)
            news.put(AGE, deviceDataBean.getAge());
        if (deviceDataBean.getUserName() != null)
            news.put(USERNAME, deviceDataBean.getUserName());
        if (deviceDataBean.getProductName() != null)
            news.put(DEVICENAME, deviceDataBean.getProductName());
        if (deviceDataBean.getGender() != null)
            news.put(GENDER, deviceDataBean.getGender());
        if (deviceDataBean.getHeight() != 0)
            news.put(HEIGHT, deviceDataBean.getHeight());
        if (deviceDataBean.getWeight() != 0)
            news.put(WEIGHT, deviceDataBean.getWeight());

        // If the bean supplies no fields, news is empty, and Android's update rejects empty values
        // with an IllegalArgumentException.
        db.update(TableName, news, IOTID + "=?", new String[]{iotId});

    }

    //查询数据（根据iotId）只找一个
    public String find(String name) {
        // The argument is matched against the iotId column and that same column is returned. The
        // result is therefore either the argument itself or null, which works as an existence
        // check.
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String columns[] = null;
        String selection = IOTID + "=?";
        String selectionargs[] = {name};
        String groupby = null;
        String having = null;
        String orderby = null;

        Cursor cursor = db.query(TableName, columns, selection, selectionargs, groupby, having, orderby);
        // Only the first matching row is read; with no row the answer is null.
        String iotId = cursor.moveToNext() ? cursor.getString(cursor.getColumnIndex(IOTID)) : null;
        cursor.close();
        db.close();

        return iotId;
    }

    //查询全部数据（仅输出日志）
    public ArrayList<DeviceDataBean> queryAll() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String columns[] = null;
        String selection = null;
        String selectionargs[] = null;
        String groupby = null;
        String having = null;
        String orderby = null;

        // With every filter null, the query reads the whole table in the database's natural order.
        Cursor cursor = db.query(TableName, columns, selection, selectionargs, groupby, having, orderby, null);
        ArrayList<DeviceDataBean> dataBeanList = new ArrayList<>();
        // The loop only logs each iotId. dataBeanList stays empty, so callers always receive an
        // empty list.
        while (cursor.moveToNext()) {
            String iotId = cursor.getString(cursor.getColumnIndex(IOTID));
            Log.e(TAG, "query:  " + iotId);
        }
        cursor.close();
        db.close();
        return dataBeanList;
    }

    /**
     * Gives callers direct access to the helper. Note that insert and delete close it after they
     * run.
     */
    public SqliteDBHelper getDataBase() {
        return dbHelper;
    }


}
