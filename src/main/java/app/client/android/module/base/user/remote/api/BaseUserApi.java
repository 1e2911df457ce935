/*
 * Base request for the user-center API: it fixes the host and sign key from ApiConfig, while
 * subclasses supply the path and response type.
 */
package app.client.android.module.base.user.remote.api;

import app.saturn.router.ApiConfig;
import app.client.android.saturn.core.common.support.request.BaseTopicListRequest;

/**
 * 用户中心 BaseUserApi,需要签名
 */
public abstract class BaseUserApi<T> extends BaseTopicListRequest<T> {

    @Override
    public String getUrlHost() {
        return ApiConfig.getHost();
    }

    @Override
    public String getSignKey() {
        return ApiConfig.getSignKey();
    }
}
