/*
 * Room DAO over the usersInfo table of DeviceDataBean rows, offering insert, update, delete and
 * lookups by iotId.
 */
package logic.bean;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import java.util.List;

/*
  本地数据库 dao 层
 */

@Dao
public interface UserInforDao {
    /**
     * REPLACE means inserting a row whose iotId already exists overwrites that row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void addDeviceInfo(DeviceDataBean...deviceDataBeans);

    /**
     * Returns how many rows, matched by primary key, were updated; 0 means none existed.
     */
    @Update
    int updateDeviceInfo(DeviceDataBean...deviceDataBeans);

    @Query("SELECT * FROM usersInfo")
    List<DeviceDataBean> queryAllInfo();

    @Delete
    void delete(DeviceDataBean deviceDataBean);

    @Query("SELECT * FROM usersInfo WHERE iotId IN (:ids)")
    List<DeviceDataBean> loadAllByIds(String... ids);

    /**
     * Returns null when no row has that iotId.
     */
    @Query("SELECT * FROM usersInfo WHERE iotId =:id ")
    DeviceDataBean findByIotId(String id);
}
