/*
 * Holds one device entry by name, product name and model, iotId, MAC and product key;
 * AddListItemBean wraps it with an int postion, and every field starts null until a setter or
 * direct assignment fills it.
 */
package logic.bean;

/*
  获取设备列表 bean
 */
public class DeviceListBean {
    /**
     * The fields are public, so a setter is only one way to change them, and nothing validates the
     * values.
     */
    public String deviceName;
    public String productName;
    public String productModel;
    public String iotId;
    public String mac;
    public String productKey;

    public String getDeviceName() {
        return deviceName;
    }

    public String getIotId() {
        return iotId;
    }

    public String getMac() {
        return mac;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getProductModel() {
        return productModel;
    }

    public String getProductName() {
        return productName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    @Override
    public String toString() {
        // Leaves out deviceName and productKey; a null field prints as the text null through
        // string concatenation rather than throwing.
        return "device {" +
                "productName='" + productName + '\'' +
                ", productModel=" + productModel +
                ", iotId=" + iotId +
                "', mac=" + mac +
                '}';
    }
}
