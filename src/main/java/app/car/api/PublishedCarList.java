/*
 * Loads published cars as CarInfo items one page at a time, with the passed ValueHolder carrying
 * the paging state between calls.
 */
package app.car.api;

import cn.callalin.android.core.api.cache.CacheMode;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.drunkremind.android.model.CarInfo;

import app.net.model.FetchResponse;
import app.net.model.ValueHolder;
import b.b.a.d.httpclient.cache.ApiConfig;

public class PublishedCarList extends CarApiBase {

    private static final String API_URL = "/api/open/v2/car/scroll-published.htm";

    public FetchResponse<CarInfo> fetchPublishedCars(ValueHolder valueHolder) throws InternalException, ApiException, HttpException {
        // A new builder is created on each call because fetchMore appends paging parameters to it
        // in place.
        StringBuilder builder = new StringBuilder(API_URL);
        ApiConfig.RequestConfigBuilder configBuilder = new ApiConfig.RequestConfigBuilder();
        // Caching is enabled with the REMOTE_FIRST mode for this list only, and the config goes to
        // fetchMore, which passes it to httpGet.
        configBuilder.setCacheEnabled(true);
        configBuilder.setCacheMode(CacheMode.REMOTE_FIRST);
        ApiConfig config = configBuilder.build();
        return fetchMore(config, builder, valueHolder, CarInfo.class);
    }
}
