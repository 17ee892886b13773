// Stand-in for the vendor push SDK's system-property reader (not the vendor's code): reads the platform's
// system property, "" when it is unset or can't be read.
package com.aliyun.iot.push.utils;

public class SystemPropertiesUtils {
    public static String get(String key) {
        try {
            Object value = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }
}
