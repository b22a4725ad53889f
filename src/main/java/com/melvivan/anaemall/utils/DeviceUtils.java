/*
 * Reads the wlan0 hardware address and the app's own version name and code. Each method returns a
 * fixed fallback instead of throwing when the information can't be read.
 */
package com.melvivan.anaemall.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备和应用版本信息
 */
public class DeviceUtils {

    private static final String DEFAULT_MAC = "02:00:00:00:00:00";

    /**
     * wlan0 的 MAC 地址，读不到时返回 02:00:00:00:00:00
     */
    public static String getMacAddress() {
        try {
            // Only an interface named wlan0, in any letter case, is considered, and all other
            // interfaces are skipped.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    // The loop stops at wlan0 when it has no usable address and does not look
                    // further, so the method falls through to the default.
                    break;
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    if (builder.length() > 0) {
                        builder.append(':');
                    }
                    // Each byte becomes two uppercase hex digits, and Formatter treats a negative
                    // byte as unsigned. For example, the byte -1 prints as FF, giving text like
                    // AB:CD:EF:01:23:45.
                    builder.append(String.format("%02X", b));
                }
                return builder.toString();
            }
        } catch (Exception e) {
            LogUtils.e("DeviceUtils", e);
        }
        return DEFAULT_MAC;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app asks about its own package name, so this branch returns null and callers
            // fall back to their defaults.
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Both a missing PackageInfo and a null versionName give an empty string, never null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // If the package info can't be read, the version code is 0.
        return info == null ? 0 : info.versionCode;
    }
}
