/*
 * Requests the content ranking for the topic board. It sends the caller's type and unit with the
 * base list parameters and parses replies as JXMorePageResponse.
 */
package app.owners.request;

import app.client.android.saturn.core.common.support.request.BaseTopicListRequest;
import cn.callalin.android.saturn.core.compatible.http.builder.JsonRequestBuilder;
import cn.callalin.android.saturn.owners.model.response.JXMorePageResponse;

/**
 * 话题榜内容排行数据
 *
 */
public class ContentTopRequest extends BaseTopicListRequest<JXMorePageResponse> {

    public int type;
    public String unit;

    public ContentTopRequest(int type, String unit) {
        this.type = type;
        this.unit = unit;
    }

    @Override
    public Class<JXMorePageResponse> getResponseClass() {
        return JXMorePageResponse.class;
    }

    @Override
    public void setParams(JsonRequestBuilder.Params params) {
        super.setParams(params);
        // type is put as an int and unit as the given string. Both fields are public and read only
        // here, so values changed after construction are the ones sent.
        params.put("type", type);
        params.put("unit", unit);
    }

    @Override
    public String getUrlPath() {
        return "/api/open/topic-statistical/content-top.htm";
    }
}
