package app.core.util;

import android.os.Bundle;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * Names of the installed app: its label, version, the product it reports to the servers (its
 * package name), and the channel it was distributed through (the manifest's CHANNEL meta-data,
 * empty when there is none).
 */
public final class AppChannel {

    private AppChannel() {
    }

    public static String getAppName() {
        return ScreenUtils.getAppName();
    }

    public static String getVersionName() {
        return ScreenUtils.getVersionName();
    }

    public static String getProduct() {
        return CallalinConfig.getPackageName();
    }

    public static String getChannel() {
        Bundle metaData = ScreenUtils.getMetaData();
        Object channel = metaData == null ? null : metaData.get("CHANNEL");
        return channel == null ? "" : channel.toString();
    }

    public static String getName() {
        return getChannel();
    }
}
