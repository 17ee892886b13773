/*
 * Opens a SQLite database through SQLiteOpenHelper. When the database is first created, it makes
 * one table named after the database, with columns for a device, a user's profile and two time
 * values.
 */
package logic.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SqliteDBHelper extends SQLiteOpenHelper{
    /**
     * Set by each constructor and shared by all instances. onCreate uses it as the table name, so
     * it must be a valid SQL identifier.
     */
    static public String DATABASE_NAME ;
    /**
     * Changed only by the three-argument constructor; the four-argument one leaves it as it was.
     */
    static public int    VERSION       = 1;
    public static final String TAG = "123456";


    public SqliteDBHelper(Context context, String name, int version) {
        super(context, name, null, version);
        DATABASE_NAME = name;
        VERSION       = version;
    }

    public SqliteDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
        super(context, name, factory, version);
        DATABASE_NAME = name;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e(TAG, "onCreate: "+DATABASE_NAME );
        // Runs once, when the database file is first created. SQLite accepts varchar(n) and long
        // as type names without enforcing the length.
        db.execSQL("create table "+DATABASE_NAME+"(id integer primary key autoincrement," +
                "iotId      varchar(30)," +
                "userName   varchar(20)," +
                "deviceName varchar(20)," +
                "gender     varchar(5)," +
                "age        integer," +
                "height     integer," +
                "weight     integer," +
                "totalTime  long," +
                "currentTime long)");
    }
    /**
     * Empty, so raising the version leaves the existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
