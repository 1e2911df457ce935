package app.exam.cache;

import androidx.annotation.WorkerThread;

import app.core.di.ServiceLocator;

import cn.selnotia.app.android.main.model.PrepareExamConfig;
import cn.selnotia.app.android.main.provider.PrepareExamConfigDataProvider;

import kotlin.Result;
import kotlin.ResultKt;

public final class PrepareExamConfigCache {

    public static final PrepareExamConfigCache instance = new PrepareExamConfigCache();

    /**
     * Null until loadConfig first succeeds. A failed load keeps whatever value was there before.
     */
    public static PrepareExamConfig config;

    public final int getExamStartYear() {
        PrepareExamConfig prepareExamConfig = config;
        if (prepareExamConfig != null) {
            return prepareExamConfig.getExamStartYear();
        }
        // 0 means no config has been loaded.
        return 0;
    }

    /**
     * Fetches on the calling thread. Any exception is swallowed and leaves config unchanged.
     */
    @WorkerThread
    public final void loadConfig() {
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            result = Result.constructor_impl(
                    ((PrepareExamConfigDataProvider) ServiceLocator.get(ServiceLocator.INSTANCE,
                            PrepareExamConfigDataProvider.class, null, 2, null)).getConfig());
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            result = Result.constructor_impl(ResultKt.createFailure(th));
        }
        if (Result.isSuccess_impl(result)) {
            config = (PrepareExamConfig) result;
        }
    }
}
