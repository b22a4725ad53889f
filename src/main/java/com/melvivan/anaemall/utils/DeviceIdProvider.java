/*
 * Gives the device one fixed UUID, stored in private preferences. A saved value always wins.
 * Otherwise the UUID is derived from ANDROID_ID, or made at random when that id is empty or the
 * known bad value, and then saved. The UUID is therefore worked out once in the constructor, and
 * every later instance on the same install reads the same id.
 */
package com.melvivan.anaemall.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * 设备唯一标识：由 ANDROID_ID 生成，取不到或是已知的错误值时随机生成，生成后保存下来不再变化
 */
public class DeviceIdProvider {

    private static final String PREF_NAME = "device_id.xml";
    private static final String KEY_DEVICE_ID = "device_id";
    // 部分设备上所有机器都返回这个 ANDROID_ID
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

    private final UUID uuid;

    public DeviceIdProvider(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String saved = prefs.getString(KEY_DEVICE_ID, null);
        if (saved != null) {
            // A saved value is trusted and parsed as is. If the stored string is not a valid UUID,
            // fromString throws.
            uuid = UUID.fromString(saved);
            return;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!StringUtils.isEmpty(androidId) && !BROKEN_ANDROID_ID.equals(androidId)) {
            // nameUUIDFromBytes is deterministic, so the same ANDROID_ID always maps to the same
            // UUID, even if the saved preference is lost.
            uuid = UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8")));
        } else {
            // A random UUID can't be derived again, so saving it below is what keeps it stable
            // across launches.
            uuid = UUID.randomUUID();
        }
        // apply writes in the background. The uuid field is already set, so this instance doesn't
        // wait for the write.
        prefs.edit().putString(KEY_DEVICE_ID, uuid.toString()).apply();
    }

    public UUID getDeviceId() {
        return uuid;
    }
}
