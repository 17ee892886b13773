/*
 * Holds one entry of a device list: identity fields such as iotId, deviceName, productKey and
 * identityId, category and product descriptions, and numeric status, ownership and timing values.
 * Every field is public with a getter and setter that only copy the value, and toString renders
 * all nineteen fields on one line for logging.
 */
package logic.bean;

/*
    get device  list  网关 or 设备 info
 */



public class GetDeviceList {
    /**
     * gmtModified and bindTime are longs and owned and status are ints, so a value that was never
     * set reads as 0 rather than null, and callers cannot tell an absent value from a real zero.
     */
    public long gmtModified;
    public int owned;
    public int status;

    /**
     * The String fields start null and stay null until set, so code reading them must handle null.
     */
    public String productModel;
    public String categoryImage;
    public String thingType;
    public String netType;
    public String categoryKey;
    public String productKey;
    public String nodeType;
    /**
     * The field is named isEdgeGateway while its accessors are isEdgeGateway() and
     * setEdgeGateway(), so JavaBean-style property lookup sees edgeGateway, whereas anything that
     * maps by field name sees isEdgeGateway; renaming either side changes which key lines up.
     */
    public boolean isEdgeGateway;
    public String deviceName;
    public String categoryName;
    public String identityAlias;
    public String productImage;
    public String identityId;
    public long bindTime;
    public String iotId; //设备唯一标识
    public String productName; //产品名称

    /**
     * Each getter returns the field as stored with no conversion or check; the blank lines inside
     * these bodies have no effect.
     */
    public long getBindTime() {
        return bindTime;

    }

    public String getCategoryImage() {
        return categoryImage;

    }

    public String getCategoryKey() {
        return categoryKey;

    }

    public String getCategoryName() {
        return categoryName;

    }

    public String getDeviceName() {
        return deviceName;

    }

    public long getGmtModified() {
        return gmtModified;

    }

    public String getIdentityAlias() {
        return identityAlias;

    }

    public String getIdentityId() {
        return identityId;

    }

    public String getIotId() {
        return iotId;

    }

    public String getNetType() {
        return netType;

    }

    public String getNodeType() {
        return nodeType;

    }

    public int getOwned() {
        return owned;

    }

    public String getProductImage() {
        return productImage;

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

    public int getStatus() {
        return status;

    }

    public String getThingType() {
        return thingType;

    }

    public boolean isEdgeGateway() {
        // The only boolean property; it reads false when never set.
        return isEdgeGateway;

    }

    public void setBindTime(long bindTime) {
        this.bindTime = bindTime;

    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;

    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;

    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;

    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;

    }

    /**
     * Takes edgeGateway without the is prefix but writes the isEdgeGateway field, so this is the
     * setter paired with the getter above.
     */
    public void setEdgeGateway(boolean edgeGateway) {
        isEdgeGateway = edgeGateway;

    }

    public void setGmtModified(long gmtModified) {
        this.gmtModified = gmtModified;

    }

    public void setIdentityAlias(String identityAlias) {
        this.identityAlias = identityAlias;

    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;

    }

    public void setIotId(String iotId) {
        this.iotId = iotId;

    }

    public void setNetType(String netType) {
        this.netType = netType;

    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;

    }

    public void setOwned(int owned) {
        this.owned = owned;

    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;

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

    public void setStatus(int status) {
        this.status = status;

    }

    public void setThingType(String thingType) {
        this.thingType = thingType;

    }
    @Override
    public String toString() {
        // Fields appear in an order different from their declarations, and each value is
        // concatenated directly, so nulls print as null and the long values print as plain decimal
        // numbers with no date formatting.
        return "device {" +
                "gmtModified='" + gmtModified + '\'' +
                ", productModel=" + productModel +
                ", categoryImage=" + categoryImage +
                "', netType=" + netType +
                "', categoryKey=" + categoryKey +
                "', productKey   =" + productKey +
                "', nodeType     =" + nodeType +
                "', isEdgeGateway=" + isEdgeGateway +
                "', deviceName   =" + deviceName +
                "', categoryName =" + categoryName +
                "', identityAlias=" + identityAlias +
                "', productName  =" + productName +
                "', iotId        =" + iotId +
                "', productImage =" + productImage +
                "', bindTime   =" + bindTime +
                "', owned      =" + owned +
                "', identityId =" + identityId +
                "', thingType =" + thingType +
                "', status    =" + status +
                '\'' +
                '}';
    }

}
