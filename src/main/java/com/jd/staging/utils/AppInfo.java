package com.jd.staging.utils;

/**
 * 用于保存应用信息
 */

public class AppInfo {
    /**
     * Starts empty, so requests made before setAppChannel send an empty app_channel.
     */
    private static String sAppChannel = "";

    /**
     * 设置渠道信息
     * @param channel 渠道信息
     */
    public static void setAppChannel(String channel) {
        sAppChannel = channel;
    }

    /**
     * 获取渠道信息
     * @return 渠道信息
     */
    public static String getAppChannel() {
        return sAppChannel;
    }
}
