// Stand-in registry (not vendor code): the devices "in range" of the phone, which the device-side and cloud
// stand-ins read. A try or a test puts devices here and delivers their reports through the mobile channel
// stand-in. Nothing of a device's own behaviour is simulated beyond what it records.
package standin;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.discovery.DiscoveryType;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DevicesInRange {
    private static final List<Device> DEVICES = new CopyOnWriteArrayList<>();

    public static final class Device {
        public final DiscoveryType type;
        public final String productKey;
        public final String productId;
        public final String deviceName;
        public final String mac;
        public final String productName;
        public final String productModel;
        /** The device's identity in the cloud. */
        public final String iotId;
        public volatile boolean provisioned;
        public volatile boolean online;
        /** Bound to the signed-in account (the cloud stand-in sets and clears it). */
        public volatile boolean bound;
        /** The last bind token the device handed out (the discovery stand-in sets it, the cloud checks it). */
        public volatile String token;
        /** The Wi-Fi it was last given. */
        public volatile String ssid;
        public volatile String password;
        /** Everything it was sent, in order (property sets as JSON, BLE messages as hex). */
        public final List<String> received = new CopyOnWriteArrayList<>();

        Device(DiscoveryType type, String productKey, String productId, String deviceName, String mac,
               String productName, String productModel) {
            this.type = type;
            this.productKey = productKey;
            this.productId = productId;
            this.deviceName = deviceName;
            this.mac = mac;
            this.productName = productName;
            this.productModel = productModel;
            this.iotId = "iot_" + productKey + "_" + deviceName;
        }

        /** The device as the device-center SDK describes it; the BLE combo subtypes give its devType. */
        public DeviceInfo toDeviceInfo() {
            DeviceInfo info = new DeviceInfo();
            info.productKey = productKey;
            info.productId = productId;
            info.deviceName = deviceName;
            info.mac = mac;
            if (type == DiscoveryType.COMBO_SUBTYPE_0X03_DEVICE) {
                info.devType = "ble_subtype_3";
            } else if (type == DiscoveryType.COMBO_SUBTYPE_0X04_DEVICE) {
                info.devType = "ble_subtype_4";
            }
            return info;
        }
    }

    private DevicesInRange() {
    }

    public static Device put(DiscoveryType type, String productKey, String productId, String deviceName,
                             String mac, String productName, String productModel) {
        Device device = new Device(type, productKey, productId, deviceName, mac, productName, productModel);
        DEVICES.add(device);
        return device;
    }

    public static List<Device> all() {
        return new ArrayList<>(DEVICES);
    }

    public static Device byMac(String mac) {
        for (Device device : DEVICES) {
            if (device.mac.equalsIgnoreCase(String.valueOf(mac))) {
                return device;
            }
        }
        return null;
    }

    public static Device byName(String productKey, String deviceName) {
        for (Device device : DEVICES) {
            if (device.productKey.equals(productKey) && device.deviceName.equals(deviceName)) {
                return device;
            }
        }
        return null;
    }

    public static Device byIotId(String iotId) {
        for (Device device : DEVICES) {
            if (device.iotId.equals(iotId)) {
                return device;
            }
        }
        return null;
    }

    public static void clear() {
        DEVICES.clear();
    }

    /** The device reports a status frame (hex) through the mobile channel. */
    public static void report(Device device, String hexFrame) {
        JSONObject value = new JSONObject();
        value.put("value", hexFrame);
        JSONObject items = new JSONObject();
        items.put("WIFI_Band", value);
        JSONObject data = new JSONObject();
        data.put("iotId", device.iotId);
        data.put("items", items);
        MobileChannel.getInstance().deliver("/thing/properties", data.toJSONString());
    }

    /** The device goes on-line or off-line, and the mobile channel tells the app (status 1 on-line, 3 off-line). */
    public static void setOnline(Device device, boolean online) {
        int last = device.online ? 1 : 3;
        device.online = online;
        JSONObject status = new JSONObject();
        status.put("value", online ? 1 : 3);
        JSONObject data = new JSONObject();
        data.put("iotId", device.iotId);
        data.put("status", status);
        data.put("statusLast", last);
        MobileChannel.getInstance().deliver("/thing/status", data.toJSONString());
    }
}
