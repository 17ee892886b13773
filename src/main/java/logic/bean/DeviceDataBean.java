/*
 * Room entity for one row of the usersInfo table, keyed by iotId, holding a person's name, gender,
 * age, height and weight beside product name, device type and MAC address; UserInforDao reads and
 * writes these rows, and the public getters and setters give Room and callers access to each
 * column.
 */
package logic.bean;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/*
  本地记录数据   个人信息 和 设备
 */

@Entity(tableName = "usersInfo")
public class DeviceDataBean {

    /**
     * Primary key and the column matched by UserInforDao.findByIotId and loadAllByIds; it must be
     * non-null, and inserting a row that reuses an existing iotId replaces that whole row because
     * addDeviceInfo uses REPLACE.
     */
    @PrimaryKey
    @ColumnInfo(name = "iotId")
    public @NonNull
    String iotId = "";
    /**
     * The String columns start non-null, so a row saved before the setters run stores an empty
     * value rather than null.
     */
    @ColumnInfo(name = "userName")
    public String userName = "";
    @ColumnInfo(name = "gender")
    public String gender = "";
    /**
     * Age, height and weight are plain ints defaulting to 0, and no setter checks their range.
     */
    @ColumnInfo(name = "age")
    public int age = 0;
    @ColumnInfo(name = "height")
    public int height = 0;
    @ColumnInfo(name = "weight")
    public int weight = 0;
    @ColumnInfo(name = "productName")
    public String productName = "";
    @ColumnInfo(name = "deviceType")
    public String deviceType = "";
    @ColumnInfo(name = "macAddress")
    public String macAddress = "";

    public int getAge() {
        return age;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getGender() {
        return gender;
    }

    public int getHeight() {
        return height;
    }

    public String getIotId() {
        return iotId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getProductName() {
        return productName;
    }

    public String getUserName() {
        return userName;
    }

    public int getWeight() {
        return weight;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }


    public void setHeight(int height) {
        this.height = height;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    @NonNull
    @Override
    public String toString() {
        // Leaves out deviceType and macAddress, so log output cannot tell rows apart by those
        // columns.
        return " iotId "+iotId +"  userName   "+userName+ "  productName "+ productName + "  gender     "+ gender + "  age        "+ age + "  height     "+ height+ "  weight     "+ weight;
    }
}
