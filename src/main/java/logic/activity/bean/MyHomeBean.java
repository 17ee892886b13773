/*
 * Holds a home's name and its room, device and member counts, all as strings. There are getters
 * but no setters, yet the public fields can still be reassigned directly.
 */
package logic.activity.bean;

public class MyHomeBean {
    public String homeName;
    public String roomNum;
    public String deviceNum;
    public String memberNum;

    public MyHomeBean(String homeName, String roomNum, String deviceNum,String memberNum) {
        this.homeName = homeName;
        this.roomNum = roomNum;
        this.deviceNum = deviceNum;
        this.memberNum = memberNum;
    }

    public String getDeviceNum() {
        return deviceNum;
    }

    public String getHomeName() {
        return homeName;
    }

    public String getMemberNum() {
        return memberNum;
    }

    public String getRoomNum() {
        return roomNum;
    }
}
