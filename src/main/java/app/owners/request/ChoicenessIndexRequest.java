/*
 * Builds the request for the featured home page, parsed as JXFirstPageResponse. It may attach a
 * timestamp read from SaturnPrefs when parameters are built.
 */
package app.owners.request;

import app.saturn.support.SaturnPrefs;
import app.client.android.saturn.core.common.support.request.BaseTopicListRequest;
import cn.callalin.android.saturn.core.compatible.http.builder.JsonRequestBuilder;
import cn.callalin.android.saturn.owners.model.response.JXFirstPageResponse;

/**
 * 【精选】首页数据
 *
 */
public class ChoicenessIndexRequest extends BaseTopicListRequest<JXFirstPageResponse> {

    @Override
    public Class<JXFirstPageResponse> getResponseClass() {
        return JXFirstPageResponse.class;
    }

    @Override
    public void setParams(JsonRequestBuilder.Params params) {
        super.setParams(params);
        long time = SaturnPrefs.getLongForKey("_answer_invate_time_");
        // accessTime is sent only for a positive stored value, so a stored value of zero or less
        // leaves the parameter out entirely.
        if (time > 0) params.put("accessTime", time);
    }

    @Override
    public String getUrlPath() {
        return "/api/open/subject/choiceness-index.htm";
    }
}
