package app.saturn.api;

import app.api.query.QueryAppender;
import app.net.model.ValueHolder;
import b.b.a.d.httpclient.cache.CachingApiClient;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

/**
 * Base of the community's requests: the community host and sign key, with the caching client's
 * get and the plain post. Subclasses with their own service override getApiHost and getSignKey.
 */
public class SaturnApiClient extends CachingApiClient {

    @Override
    public String getApiHost() {
        return "https://saturn.example";
    }

    @Override
    public String getSignKey() {
        return "*#06#YOUR_SATURN_SIGN_KEY";
    }

    /**
     * Appends the page parameters of the holder to the path and GETs one page; the caller parses
     * the raw response.
     */
    public ApiResponse httpGetFetchMoreApiResponse(StringBuilder path, ValueHolder holder) throws InternalException, ApiException, HttpException {
        QueryAppender.appendPageParams(path, holder);
        return httpGet(path.toString());
    }
}
