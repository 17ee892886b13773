/*
 * Carries one record of a device's reported properties: identity fields such as iotId, productKey
 * and deviceName, tenant and group fields, a nested CheckFailedData value and an ItemBeans value
 * named items. The accessors only read and write the public fields, there is no toString override,
 * and every field starts null until set.
 */
package logic.bean;

import java.util.List;

/*
 获取设备上报属性和状态  网关or 设备的属性
 */


public class ThingsPropertiesBean {

    public String categoryKey;
    /**
     * Typed as the inner class declared at the end of this file, which has no fields, so whatever
     * is assigned here carries no data of its own.
     */
    public CheckFailedData checkFailedData;
    public String thingType;
    /**
     * gmtCreate is a String here, unlike the long timestamps in GetDeviceList, so any time
     * arithmetic needs parsing first.
     */
    public String gmtCreate;
    public String groupId;
    public String tenantInstanceId;
    public String iotId;
    public String checkLevel;
    public String batchId;
    public String productKey;
    public String namespace;
    public ItemBeans items;
    public String deviceName;
    public String tenantId;
    /**
     * The setter stores and the getter returns the same List reference it was given, so changes
     * made through either side are seen by both; it sits beside the single groupId string, and
     * nothing keeps the two in step.
     */
    public List<String> groupIdList;

    public String getBatchId() {
        return batchId;
    }

    public String getCategoryKey() {
        return categoryKey;
    }

    public CheckFailedData getCheckFailedData() {
        return checkFailedData;
    }

    public String getCheckLevel() {
        return checkLevel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public String getGroupId() {
        return groupId;
    }

    public List<String> getGroupIdList() {
        return groupIdList;
    }

    public String getIotId() {
        return iotId;
    }

    public ItemBeans getItems() {
        return items;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getTenantInstanceId() {
        return tenantInstanceId;
    }

    public String getThingType() {
        return thingType;
    }


    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }

    public void setCheckFailedData(CheckFailedData checkFailedData) {
        this.checkFailedData = checkFailedData;
    }

    public void setCheckLevel(String checkLevel) {
        this.checkLevel = checkLevel;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupIdList(List<String> groupIdList) {
        this.groupIdList = groupIdList;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public void setItems(ItemBeans items) {
        this.items = items;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setTenantInstanceId(String tenantInstanceId) {
        this.tenantInstanceId = tenantInstanceId;
    }

    public void setThingType(String thingType) {
        this.thingType = thingType;
    }

    /**
     * Declared without static, so creating one needs an enclosing ThingsPropertiesBean, as in
     * bean.new CheckFailedData().
     */
    public class CheckFailedData {
    }
}
