/*
 * Loads one page of feedback entries with a GET that carries the page number as a query parameter,
 * and returns the response data array as FeedbackBean objects.
 */
package feedback.api;

import app.feedback.urlbuilder.UrlBuilder;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.feedback.lib.apis.beans.FeedbackBean;

import java.util.List;

public class FeedbackListRequest extends BaseFeedbackApi<List<FeedbackBean>> {

    /**
     * Sent unchanged as the query value. It starts at 0, so a call without setPage asks for page
     * 0.
     */
    public int page = 0;

    public void setPage(int page) {
        this.page = page;
    }

    public List<FeedbackBean> loadList() throws InternalException, ApiException, HttpException {
        UrlBuilder builder = new UrlBuilder("/api/open/v2/feedback/list.htm");
        builder.addParam("page", page);
        ApiResponse apiResponse = get(builder.getUrl());
        return apiResponse.getDataArray(FeedbackBean.class);
    }
}
