/*
 * Loads the query config once per call and reports the outcome through one callback method. On
 * success the callback gets the loaded config; on an HTTP error or an API error it gets null, so
 * callers cannot tell the two failures apart. Each call builds a fresh QueryConfigSource and
 * subscribes to it directly.
 */
package app.clue.dialog;

import app.car.remote.QueryConfigSource;
import app.core.base.ApiObserver;

import cn.callalin.drunkremind.android.lib.model.entity.QueryConfig;

public class QueryConfigFetcher {

    public static void fetch(QueryConfigCallback callback) {
        // With no city or type to give, the call uses an empty city code and a type of -1.
        fetch("", -1, callback);
    }

    public static void fetch(String cityCode, int type, QueryConfigCallback callback) {
        QueryConfigSource source = new QueryConfigSource();
        source.loadQueryConfig(cityCode, type)
               .subscribe(new ApiObserver<QueryConfig>() {

                   @Override
                   public void onSuccess(QueryConfig config) {
                       callback.onConfigReady(config);
                   }

                   @Override
                   public void onHttpError(String errorMessage) {
                       callback.onConfigReady(null);
                   }

                   @Override
                   public void onApiError(int code, String errorMessage) {
                       callback.onConfigReady(null);
                   }

               });
    }

    public interface QueryConfigCallback {

        /**
         * Hands the config to onConfigSelected unless overridden.
         */
        default void onConfigReady(QueryConfig config) {
            onConfigSelected(config);
        }

        /**
         * The callers name the config's arrival onConfigReady, onConfigSelected, onConfigFetched, onLoaded or
         * onQueryConfigLoaded: each hands on to the next, and each caller overrides the name it uses.
         */
        default void onConfigSelected(QueryConfig config) {
            onConfigFetched(config);
        }

        default void onConfigFetched(QueryConfig config) {
            onLoaded(config);
        }

        default void onLoaded(QueryConfig config) {
            onQueryConfigLoaded(config);
        }

        /**
         * This is the last link of the chain and it does nothing, so a callback that overrides
         * none of the five names drops the result.
         */
        default void onQueryConfigLoaded(QueryConfig config) {
        }

    }

}
