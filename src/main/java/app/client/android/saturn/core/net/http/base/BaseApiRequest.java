package app.client.android.saturn.core.net.http.base;

import app.saturn.router.ApiConfig;
import cn.callalin.android.saturn.core.compatible.http.builder.JsonRequestBuilder;

/**
 * A request of the community API whose answer is parsed into the response class.
 */
public abstract class BaseApiRequest<T> extends JsonRequestBuilder {

    @Override
    public String getUrlHost() {
        return ApiConfig.getHost();
    }

    @Override
    public String getSignKey() {
        return ApiConfig.getSignKey();
    }

    @Override
    public abstract Class<T> getResponseClass();
}
