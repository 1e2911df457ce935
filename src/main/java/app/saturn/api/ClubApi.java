/*
 * Wraps club and group endpoints of the Saturn API: subscribing to a club, hot recommendations for
 * a topic, the club list, and a paged list of related questions. Each method builds a path,
 * sometimes with a query string, and hands it to a SaturnApiClient helper that performs the GET
 * and parses the data into the given type.
 */
package app.saturn.api;

import app.net.model.FetchResponse;
import app.net.model.ValueHolder;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.saturn.core.api.data.detail.HotAskItemData;
import cn.callalin.android.saturn.core.data.HotItemsJsonData;
import cn.callalin.android.saturn.sdk.model.ClubListJsonData;

import java.util.List;

public class ClubApi extends SaturnApiClient {

    /**
     * 关注俱乐部
     */
    public void subscribeClub(long clubId) throws InternalException, ApiException, HttpException {
        // clubId is a long, so the query value is always numeric; the returned response is not
        // inspected, so the caller learns nothing beyond what the call throws.
        String url = "/api/open/club/subscribe.htm?clubId=" + clubId;
        httpGet(url);
    }

    /**
     * 根据topicId获取热门推荐
     */
    public List<HotItemsJsonData> listHotItems(String topicId) throws InternalException, ApiException, HttpException {
        // topicId is a String concatenated unescaped, so a null becomes the literal text "null" in
        // the query.
        String url = "/api/open/group/hot-recommend.htm?topicId=" + topicId;
        return httpGetDataList(url, HotItemsJsonData.class);
    }

    public FetchResponse<HotAskItemData> listRelatedQuestions(String topicId, ValueHolder valueHolder) throws InternalException, ApiException, HttpException {
        StringBuilder builder = new StringBuilder();
        builder.append("/api/open/wenda/related.htm");
        builder.append("?topicId=" + topicId);
        // The path already carries topicId after '?'; valueHolder goes to the fetch-more helper
        // along with the item type used to parse each entry.
        return this.httpGetFetchMoreResponse(builder, valueHolder, HotAskItemData.class);
    }

    public List<ClubListJsonData> listClubs() throws InternalException, ApiException, HttpException {
        return httpGetDataList("/api/open/group/club-list.htm", ClubListJsonData.class);
    }
}
