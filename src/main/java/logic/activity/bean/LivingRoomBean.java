/*
 * Carries seven strings describing a room entry: a picture path, two net/num level pairs, a work
 * status and its text. The constructor sets every field, the accessors mirror the public fields,
 * and toString lists all of them for logging.
 */
package logic.activity.bean;

public class LivingRoomBean {

    public String picPath ;
    public String preNet;

    public String backNet;

    public String preNum;

    public String backNum;

    public String workStatus;

    public String workText;
    /**
     * All seven parameters are Strings matched by position, so swapping two arguments compiles
     * without error and silently stores values in the wrong fields.
     */
    public LivingRoomBean(String picPath, String preNet, String backNet, String preNum, String backNum, String workStatus, String workText) {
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

    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
    }

    public void setWorkText(String workText) {
        this.workText = workText;
    }

    @Override
    public String toString() {
        // Each label is followed by a newline and then its value. Null fields print as the text
        // "null" rather than throwing.
        return "  picPath\n " + picPath +

                "  preNet \n " + preNet +

                "  backNet\n " + backNet +

                "  preNum \n " + preNum +

                "  backNum \n  " + backNum +

                "  status \n " + workStatus +

                "  workText \n  " + workText;
    }
}
