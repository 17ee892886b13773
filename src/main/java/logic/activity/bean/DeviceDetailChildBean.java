/*
 * Holds a title and two time strings for one device-detail entry. The constructor sets all three
 * at once, and the getters and setters read and write the same public fields.
 */
package logic.activity.bean;

public class DeviceDetailChildBean {
    public String titleName ;
    public String sleepTime;
    public String getUpTime;

    /**
     * There is no no-argument constructor, so every instance needs all three values; nulls are
     * stored exactly as passed.
     */
    public DeviceDetailChildBean(String titleName,String sleepTime,String getUpTime){
        this.titleName = titleName;
        this.sleepTime = sleepTime;
        this.getUpTime = getUpTime;
    }

    public String getGetUpTime() {
        return getUpTime;
    }

    public String getSleepTime() {
        return sleepTime;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setGetUpTime(String getUpTime) {
        this.getUpTime = getUpTime;
    }

    public void setSleepTime(String sleepTime) {
        this.sleepTime = sleepTime;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }
}
