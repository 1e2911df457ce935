package app.saturn.hot.event.request;

import app.client.android.saturn.core.common.support.request.BaseTopicListRequest;

import cn.callalin.android.saturn.core.refactor.hot.model.EventListResponse;

/**
 * A page of the event channel's events, by cursor.
 */
public class EventListRequest extends BaseTopicListRequest<EventListResponse> {
    @Override
    public Class<EventListResponse> getResponseClass() {
        return EventListResponse.class;
    }

    @Override
    public String getUrlPath() {
        return "/api/open/event/list.htm";
    }
}
