/*
 * Holds one device's detail record in sixteen String fields covering identity (iotId, productKey,
 * name, deviceKey), network (netAddress, mac, region), firmware version, status and timestamps.
 * Each field is public with a getter and setter that only copy the value; there is no toString
 * override, so logging an instance prints only the class name and hash.
 */
package logic.bean;

public class ThingsPropertiesGetBean {

    /**
     * All fields start null, so reading any of them before a setter runs returns null.
     */
    public String productKey;
    public String rbacTenantId;
    public String netAddress;
    public String iotId;
    public String firmwareVersion;
    /**
     * Timestamps and status are held as Strings, not numbers, so comparing or sorting them needs
     * parsing by the caller, since string order is not numeric order in general.
     */
    public String thingType;
    public String gmtCreate;
    public String region;
    public String activeTime;
    public String gmtModified;
    public String name;
    public String mac;
    /**
     * statusLast and status are separate fields with no code relating them; setting one leaves the
     * other unchanged.
     */
    public String statusLast;
    public String deviceKey;
    public String deviceSecret;
    public String status;

    /**
     * The accessors below are in alphabetical order, not declaration order, and each new field
     * needs its getter and setter added by hand.
     */
    public String getActiveTime() {
        return activeTime;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public String getDeviceSecret() {
        return deviceSecret;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public String getIotId() {
        return iotId;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public String getNetAddress() {
        return netAddress;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getRbacTenantId() {
        return rbacTenantId;
    }

    public String getRegion() {
        return region;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusLast() {
        return statusLast;
    }

    public String getThingType() {
        return thingType;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public void setDeviceSecret(String deviceSecret) {
        this.deviceSecret = deviceSecret;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetAddress(String netAddress) {
        this.netAddress = netAddress;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setRbacTenantId(String rbacTenantId) {
        this.rbacTenantId = rbacTenantId;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusLast(String statusLast) {
        this.statusLast = statusLast;
    }


    public void setThingType(String thingType) {
        this.thingType = thingType;
    }
}
