/*
 * Wraps the two HTTP GET calls behind the user-ranking screen: one fetches the tab list and the
 * other fetches one page of a tab's content.
 */
package owners.ranking.api;

import app.api.query.QueryAppender;
import app.net.model.ValueHolder;
import app.saturn.api.SaturnApiClient;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.saturn.owners.model.RankingTabData;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.List;

public class RankingApi extends SaturnApiClient {

    public List<RankingTabData> fetchTabs() throws InternalException, ApiException, HttpException {
        ApiResponse response = httpGet("/api/open/user-rank/tabs.htm");
        // Parses the response's data array into one RankingTabData per element.
        return response.getDataArray(RankingTabData.class);
    }

    /**
     * Example: type 2 and unit 1 give "/api/open/user-rank/content-list.htm?type=2&week=1",
     * followed by the paging parameters that QueryAppender builds from the page cursor. The unit
     * is sent as the week parameter.
     */
    public ApiResponse fetchContent(PageModel pageModel, int type, int unit) throws InternalException, ApiException, HttpException {
        //组装解析参数
        ValueHolder next = new ValueHolder();
        next.setValue(pageModel.getCursor());
        StringBuilder apiSb = new StringBuilder("/api/open/user-rank/content-list.htm?");
        apiSb.append("type=").append(type).append("&");
        apiSb.append("week=").append(unit);
        QueryAppender.appendPageParams(apiSb, next);
        return httpGet(apiSb.toString());
    }
}
