/*
 * Declares the Room database at schema version 1 with DeviceDataBean as its only entity;
 * getUserInfo returns its UserInforDao.
 */
package logic.bean;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

/*
  本地数据库  表 usersInfo (DeviceDataBean)
 */

/**
 * Room finds AppDataBase_Impl, written by hand beside it, by name when the builder builds it.
 */
@Database(entities = DeviceDataBean.class, version = 1)
public abstract class AppDataBase extends RoomDatabase {

    public abstract UserInforDao getUserInfo();
}
