/*
 * Lazily creates one random identifier and hands that same value to every caller in the process.
 */
package com.welnovik.app.Bean;

import java.util.UUID;

/**
 * 取图形验证码时用的设备标识。
 */
public class DataDictionary {
    private static String deviceId;

    /**
     * 进程内第一次调用时生成一个随机 id，之后一直返回同一个值，
     * 所以取验证码图片和提交验证码用的是同一个 deviceId。
     */
    public static synchronized String getDeviceId() {
        if (deviceId == null) {
            // A UUID string is 36 characters with four hyphens, so stripping them leaves 32 hex
            // digits.
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        return deviceId;
    }
}
