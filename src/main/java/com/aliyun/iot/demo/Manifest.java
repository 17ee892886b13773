/*
 * Holds permission name strings as constants, grouped in a nested permission class for other code
 * to reference.
 */
package com.aliyun.iot.demo;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.logic.HKang.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.logic.HKang.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.logic.HKang.permission.MIPUSH_RECEIVE";
    }
}
