/*
 * Requests the newest topic feed from a fixed endpoint with the newestList page location. When
 * supportSubscribe is true, it collects the positive ids of the subscribed tags that
 * SubscribeManager returns for group 1 and sends them as one comma-separated subscribeTags
 * parameter.
 */
package app.topiclist.request;

import app.saturn.channel.subscribe.SubscribeManager;

import app.core.util.CollectionUtils;
import app.client.android.saturn.core.common.support.request.BaseTopicListRequest;

import cn.callalin.android.saturn.core.compatible.http.builder.JsonRequestBuilder;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocation;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocationData;
import cn.callalin.android.saturn.core.topiclist.data.model.TopicListResponse;
import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;

import java.util.List;

/**
 * 最新话题流
 */
public class NewestTopicListRequest extends BaseTopicListRequest<TopicListResponse> {
    /**
     * True by default; the no-argument constructor keeps it true.
     */
    public boolean supportSubscribe = true;

    public NewestTopicListRequest() {
        this(true);
    }

    public NewestTopicListRequest(boolean supportSubscribe) {
        this.supportSubscribe = supportSubscribe;
    }

    @Override
    public PageLocationData getPageLocationData() {
        return new PageLocationData(PageLocation.newestList);
    }

    @Override
    public Class<TopicListResponse> getResponseClass() {
        return TopicListResponse.class;
    }

    @Override
    public void setParams(JsonRequestBuilder.Params params) {
        super.setParams(params);
        if (supportSubscribe) {
            List<SubscribeModel> subscribeModels = SubscribeManager.getInstance().getModelsInGroup(1);
            if (CollectionUtils.isNotEmpty(subscribeModels)) {
                StringBuilder sb = new StringBuilder();
                for (SubscribeModel subscribeModel : subscribeModels) {
                    // Ids of zero or less are skipped; for ids 3, 0 and 7 the builder holds
                    // "3,7,".
                    if (subscribeModel.id > 0) {
                        sb.append(subscribeModel.id);
                        sb.append(",");
                    }
                }
                // The trailing comma is cut, so "3,7," is sent as "3,7"; if no id was positive the
                // builder is empty and the parameter is left out.
                if (sb.length() > 0) {
                    params.put("subscribeTags", sb.substring(0, sb.length() - 1));
                }
            }
        }
    }

    @Override
    public String getUrlPath() {
        return "/api/open/group/newest-topic.htm";
    }
}
