/*
 * Asks the server whether random-string info applies to a given token. The three checked API
 * exceptions are caught and logged, and the caller's default is returned instead.
 */
package account.verify;

import androidx.annotation.WorkerThread;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import app.core.utils.Logger;

/**
 * 是否使用随机串信息
 */
public class RandomInfoApi extends AuthApi {

    /**
     * A blocking network call, annotated to run on a worker thread rather than the main thread.
     */
    @WorkerThread
    public boolean isRandomInfo(String safeToken, boolean def) {
        try {
            // The token is concatenated into the query string as it is, with no encoding step in
            // this method.
            final ApiResponse response = httpGet("/api/open/v2/callalin-user/is-random-info.htm?authToken=" + safeToken);
            // A null or unsuccessful response also falls through to def. For example, if an
            // ApiException is thrown, isRandomInfo(token, false) logs it and returns false.
            if (response != null && response.isSuccess()) {
                return response.getData().getBoolean("value");
            }
        } catch (ApiException e) {
            Logger.debug("CheckRandomInfoApi", "isRandomInfo()", e);
        } catch (HttpException e) {
            Logger.debug("CheckRandomInfoApi", "isRandomInfo()", e);
        } catch (InternalException e) {
            Logger.debug("CheckRandomInfoApi", "isRandomInfo()", e);
        }
        return def;
    }
}
