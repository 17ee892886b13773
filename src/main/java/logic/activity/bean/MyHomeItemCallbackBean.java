/*
 * Holds a home name and member count. Because it is Serializable with only String fields, an
 * instance can go into an Intent or Bundle as a serializable extra. With no declared
 * serialVersionUID, the JVM derives one from the class's structure.
 */
package logic.activity.bean;

import java.io.Serializable;

//家庭名字和成员数量
public class MyHomeItemCallbackBean implements Serializable {
    public String homeName;
    public String memberNum;

    public MyHomeItemCallbackBean(String homeName, String memberNum) {
        this.homeName = homeName;
        this.memberNum = memberNum;
    }

    public String getHomeName() {
        return homeName;
    }

    public String getMemberNum() {
        return memberNum;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public void setMemberNum(String memberNum) {
        this.memberNum = memberNum;
    }
}
