/*
 * Holds two ints for one scene entry. Since name is an int rather than a String, it cannot carry
 * display text directly.
 */
package logic.activity.bean;

public class MySceneBean {
    public int imgeId;
    public int name;

    public MySceneBean(int imgeId, int name) {
        this.imgeId = imgeId;
        this.name = name;
    }

    public int getImgeId() {
        return imgeId;
    }

    public int getName() {
        return name;
    }

    public void setImgeId(int imgeId) {
        this.imgeId = imgeId;
    }

    public void setName(int name) {
        this.name = name;
    }
}
