/*
 * Describes one room with five strings: a type, a normal value, a temperature, a work status and
 * its text. The constructor fills every public field, and the getters and setters act on the same
 * fields. Temperature is stored as text, so nothing here checks that it is numeric or in range.
 */
package logic.activity.bean;

public class RoomBean {
    public String roomType ;

    public String normal;

    public String temperature;

    public String workStatus;

    public String workText;

    /**
     * All five parameters are Strings matched by position; passing them in the wrong order
     * compiles fine and stores each value in the wrong field.
     */
    public RoomBean(String roomType, String normal, String temperature, String workStatus, String workText) {
        this.roomType = roomType;
        this.normal = normal;
        this.temperature = temperature;
        this.workStatus = workStatus;
        this.workText = workText;
    }

    public String getNormal() {
        return normal;
    }

    public String getRoomType() {
        return roomType;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getWorkStatus() {
        return workStatus;
    }

    public String getWorkText() {
        return workText;
    }

    public void setNormal(String normal) {
        this.normal = normal;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
    }

    public void setWorkText(String workText) {
        this.workText = workText;
    }
}
