/*
 * Pairs a DeviceListBean with an int postion so both travel as one value; the fields are public,
 * so the accessors are optional and nothing checks either value.
 */
package logic.bean;

/*
 接收  添加设备  的Iotif List
 */

public class AddListItemBean {
    public DeviceListBean deviceListBean;
    public int postion;

    public AddListItemBean(DeviceListBean deviceListBean, int postion) {
        this.deviceListBean = deviceListBean;
        this.postion = postion;
    }

    public DeviceListBean getDeviceListBean() {
        return deviceListBean;
    }

    public int getPostion() {
        return postion;
    }

    public void setDeviceListBean(DeviceListBean deviceListBean) {
        this.deviceListBean = deviceListBean;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    @Override
    public String toString() {
        // Calls deviceListBean.toString() directly, so this throws NullPointerException when
        // deviceListBean is null.
        return "add device {" +
                deviceListBean.toString() +
                ", postion    =" + postion +
                '\'' +
                '}';
    }
}
