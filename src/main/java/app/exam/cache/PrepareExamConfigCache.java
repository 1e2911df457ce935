/*
 * Caches one PrepareExamConfig in a static field; loadConfig fills it from the provider that
 * ServiceLocator returns, and getExamStartYear reads from it.
 */
package app.exam.cache;

import androidx.annotation.WorkerThread;

import app.core.di.ServiceLocator;

import cn.selnotia.app.android.main.model.PrepareExamConfig;
import cn.selnotia.app.android.main.provider.PrepareExamConfigDataProvider;


public final class PrepareExamConfigCache {

    public static final PrepareExamConfigCache instance = new PrepareExamConfigCache();

    public static PrepareExamConfig config;

    /**
     * Reads the field once into a local, so the null check and the call see the same config; it
     * returns 0 until a config has loaded.
     */
    public final int getExamStartYear() {
        PrepareExamConfig prepareExamConfig = config;
        if (prepareExamConfig != null) {
            return prepareExamConfig.getExamStartYear();
        }
        return 0;
    }

    @WorkerThread
    public static void loadConfig() {
        // Any failure, including a throwing provider, leaves the previous config in place.
        try {
            config = ServiceLocator.INSTANCE.get(PrepareExamConfigDataProvider.class, null).getConfig();
        } catch (Throwable th) {
        }
    }
}
