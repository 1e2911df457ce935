package app.ad.core;

import android.content.Context;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * What the ad loaders take from the app: its context.
 */
public final class AppComponents {

    private AppComponents() {
    }

    public static Context getContext() {
        return CallalinConfig.getContext();
    }
}
