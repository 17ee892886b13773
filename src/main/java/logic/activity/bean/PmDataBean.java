/*
 * Pairs one float reading with a time string. The time is kept as text and never parsed here, so
 * its format is up to whoever creates the object.
 */
package logic.activity.bean;

public class PmDataBean {
    public float data;
    public String time;

    public PmDataBean(float data ,String time) {
        this.data = data;
        this.time = time;
    }

    public float getData() {
        return data;
    }

    public String getTime() {
        return time;
    }

    public void setData(float data) {
        this.data = data;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
