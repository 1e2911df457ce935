package cn.callalin.android.core.identity;

import android.provider.Settings;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * The id of this device: the system's Android id, empty where the system gives none.
 */
public final class DeviceIdManager {

    private DeviceIdManager() {
    }

    public static String getDeviceId() {
        String id = Settings.Secure.getString(CallalinConfig.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
