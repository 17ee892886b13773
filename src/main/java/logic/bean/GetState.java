/*
 * Holds an int state and a long time, both 0 until set, and toString prints them together on one
 * line.
 */
package logic.bean;

/*
获取设备状态
 */
public class GetState {
    public int state;
    public long time;

    public int getState() {
        return state;
    }

    public long getTime() {
        return time;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "getstate {" +
                "state " + state +
                ", time    =" + time +
                '\'' +
                '}';
    }
}
