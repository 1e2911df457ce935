package app.shared.optimus.lib.api;

import app.car.api.CarApiBase;
import app.net.model.FetchResponse;
import app.net.model.ValueHolder;
import b.b.a.d.httpclient.cache.ApiConfig;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.drunkremind.android.model.CarSubscribe;

/**
 * The user's saved car list subscriptions, a page at a time from the cursor the holder carries.
 */
public class SubscribeApi extends CarApiBase {

    private static final String API_URL = "/api/open/v2/subscribed-query/list.htm";

    public FetchResponse<CarSubscribe> fetch(ValueHolder cursor) throws InternalException, ApiException, HttpException {
        // Not cached: a cancelled subscription must be gone from the next list.
        return fetchMore(ApiConfig.NO_CACHE, new StringBuilder(API_URL), cursor, CarSubscribe.class);
    }
}
