/*
 * Requests one tag's detail. Type, name and id are optional filters, and each is sent only when it
 * holds a meaningful value: type and id only when positive, name only when StringUtils.isNotEmpty
 * accepts it. The setters return this so calls can be chained.
 */
package app.topiclist.request;

import app.core.util.StringUtils;
import app.client.android.saturn.core.common.support.request.BaseTopicListRequest;

import cn.callalin.android.saturn.core.compatible.http.builder.JsonRequestBuilder;
import cn.callalin.android.saturn.core.topiclist.data.model.TagDetailResponse;

public class TagDetailRequest extends BaseTopicListRequest<TagDetailResponse> {
    public long type = 0;
    public String name = "";
    public long id;

    public TagDetailRequest setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    public Class<TagDetailResponse> getResponseClass() {
        return TagDetailResponse.class;
    }

    @Override
    public void setParams(JsonRequestBuilder.Params params) {
        super.setParams(params);
        // The default type of 0, like any negative value, leaves the parameter out.
        if (type > 0) {
            params.put("type", type);
        }
        if (StringUtils.isNotEmpty(name)) {
            params.put("name", name);
        }
        // An unset id of 0 is never sent, so a caller passing a channel id of 0 gets a request
        // without an id.
        if (id > 0) {
            params.put("id", id);
        }
    }

    public TagDetailRequest setId(long id) {
        this.id = id;
        return this;
    }

    public TagDetailRequest setType(long type) {
        this.type = type;
        return this;
    }

    @Override
    public String getUrlPath() {
        return "/api/open/tag/detail.htm";
    }

}
