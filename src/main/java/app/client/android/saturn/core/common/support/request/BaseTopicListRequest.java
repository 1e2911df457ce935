package app.client.android.saturn.core.common.support.request;

import app.http.request.ApiRequest;
import app.saturn.router.ApiConfig;
import cn.callalin.android.saturn.core.compatible.http.builder.JsonRequestBuilder;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocationData;

/**
 * A request of the community API for a page of a list: it sends the cursor of the page, and the
 * page location when the request names one.
 */
public abstract class BaseTopicListRequest<T> extends JsonRequestBuilder {

    public String cursor;

    public BaseTopicListRequest<T> setCursor(String cursor) {
        this.cursor = cursor;
        return this;
    }

    /** The request, answering the list's response class. */
    @Override
    @SuppressWarnings("unchecked")
    public ApiRequest<T> build() {
        return (ApiRequest<T>) super.build();
    }

    @Override
    public String getUrlHost() {
        return ApiConfig.getHost();
    }

    @Override
    public String getSignKey() {
        return ApiConfig.getSignKey();
    }

    /** Where in the app the list is shown; null when that is not sent. */
    public PageLocationData getPageLocationData() {
        return null;
    }

    @Override
    public void setParams(JsonRequestBuilder.Params params) {
        super.setParams(params);
        if (cursor != null && cursor.length() > 0) {
            params.put("cursor", cursor);
        }
        PageLocationData pageLocationData = getPageLocationData();
        if (pageLocationData != null) {
            params.put(pageLocationData.toNameValuePare().getName(), pageLocationData.toNameValuePare().getValue());
        }
    }

    @Override
    public abstract Class<T> getResponseClass();
}
