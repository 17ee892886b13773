/*
 * Describes one scene entry in a device list: the scene type and count, a picture path, two
 * net/num level pairs, and a work status with its text. The constructor fills all nine public
 * String fields, and plain getters and setters expose the same values. The class does not override
 * toString, equals or hashCode, so two instances with the same values are not equal.
 */
package logic.activity.bean;

public class LookOverDeviceBean {

          //设备场景类型
         public String sceneType;
         //设备数量
         public String sceneNum;
         //图片路径
         public String picPath;
         //pre level net
         public String preNet;
        //back level net
         public String backNet;
        //set num level1
         public String preNum;
        //set num level2
         public String backNum;
         /**
          * Status and display text are separate free-form strings; nothing here keeps them
          * consistent with each other.
          */
         public String workStatus;
         public String workText;



    /**
     * Nine String parameters matched only by position, in the same order as the fields. Mixing up
     * two of them, such as preNum and backNum, still compiles and goes unnoticed.
     */
    public LookOverDeviceBean(String sceneType, String sceneNum, String picPath, String preNet, String backNet, String preNum, String backNum, String workStatus, String workText) {
        this.sceneType = sceneType;
        this.sceneNum = sceneNum;
        this.picPath = picPath;
        this.preNet = preNet;
        this.backNet = backNet;
        this.preNum = preNum;
        this.backNum = backNum;
        this.workStatus = workStatus;
        this.workText = workText;
    }

    public String getBackNet() {
        return backNet;
    }

    public String getBackNum() {
        return backNum;
    }

    public String getPicPath() {
        return picPath;
    }

    public String getPreNet() {
        return preNet;
    }

    public String getPreNum() {
        return preNum;
    }

    /**
     * Returns the count as the stored string; a caller needing a number must parse it and handle
     * text that is null or not numeric.
     */
    public String getSceneNum() {
        return sceneNum;
    }

    public String getSceneType() {
        return sceneType;
    }

    public String getWorkStatus() {
        return workStatus;
    }

    public String getWorkText() {
        return workText;
    }

    public void setBackNet(String backNet) {
        this.backNet = backNet;
    }

    public void setBackNum(String backNum) {
        this.backNum = backNum;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setPreNet(String preNet) {
        this.preNet = preNet;
    }

    public void setPreNum(String preNum) {
        this.preNum = preNum;
    }

    public void setSceneNum(String sceneNum) {
        this.sceneNum = sceneNum;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
    }

    public void setWorkText(String workText) {
        this.workText = workText;
    }
}
