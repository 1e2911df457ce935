package app.saturn.hot.event.request;

import app.saturn.router.ApiConfig;

import cn.callalin.android.saturn.core.compatible.http.builder.JsonRequestBuilder;
import cn.callalin.android.saturn.core.refactor.hot.model.EventHeaderResponse;

/**
 * The header of the event channel, from the community API.
 */
public class EventHeaderRequest extends JsonRequestBuilder {
    @Override
    public String getUrlHost() {
        return ApiConfig.getHost();
    }

    @Override
    public String getUrlPath() {
        return "/api/open/event/header.htm";
    }

    @Override
    public String getSignKey() {
        return ApiConfig.getSignKey();
    }

    @Override
    public Class<EventHeaderResponse> getResponseClass() {
        return EventHeaderResponse.class;
    }
}
