/*
 * Requests the fixed-position tag entries for one tag id and parses the response data into a list
 * of FlowTopicPublishJsonData. The same id is sent as both tagId and tabId. Request and parsing
 * failures are not caught; they reach the caller as the declared exceptions.
 */
package home.api;

import app.saturn.api.SaturnApiClient;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.saturn.learn.home.data.FlowTopicPublishJsonData;

import java.util.List;

public class PositionTagApi extends SaturnApiClient {

    public List<FlowTopicPublishJsonData> getPositionTags(long tagId)
            throws InternalException, ApiException, HttpException {
        StringBuilder sb = new StringBuilder();
        sb.append("/api/open/business/jiakao/get-fix-position-tag.htm");
        // For example, tagId 5 builds
        // "/api/open/business/jiakao/get-fix-position-tag.htm?area=saturn&tagId=5&tabId=5".
        sb.append("?area=saturn&tagId=").append(tagId);
        sb.append("&tabId=").append(tagId);

        String url = sb.toString();
        return httpGetDataList(url, FlowTopicPublishJsonData.class);
    }
}
