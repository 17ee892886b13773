// Stand-in for the vendor SDK's entry point (not the vendor's code): keeps the init configuration, the debug
// flag and the chosen country; there is no cloud to connect to.
package com.aliyun.iot.aep.sdk;

import android.app.Application;

public class IoTSmart {
    private static Application application;
    private static InitConfig config;
    private static boolean debug;
    private static Country country;

    public static class InitConfig {
        int regionType;
        String productEnv;
        boolean debug;

        public InitConfig setRegionType(int regionType) {
            this.regionType = regionType;
            return this;
        }

        public InitConfig setProductEnv(String productEnv) {
            this.productEnv = productEnv;
            return this;
        }

        public InitConfig setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }
    }

    public static class Country {
    }

    public interface ICountrySelectCallBack {
        void onCountrySelected(Country country);
    }

    public interface ICountrySetCallBack {
        /** @param needRestart true when the country changed, so the app has to restart */
        void onCountrySet(boolean needRestart);
    }

    public static void init(Application app, InitConfig initConfig) {
        application = app;
        config = initConfig;
        debug = initConfig.debug;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void setCountry(Country newCountry, ICountrySetCallBack callBack) {
        boolean changed = country != newCountry;
        country = newCountry;
        callBack.onCountrySet(changed);
    }
}
