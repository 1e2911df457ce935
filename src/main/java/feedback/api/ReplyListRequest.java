/*
 * Loads a batch of replies for one feedback entry with a GET. The feedback id and a paging cursor
 * go in the query string, and the response array is mapped to ReplyBean objects.
 */
package feedback.api;

import app.feedback.urlbuilder.UrlBuilder;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.feedback.lib.feedbackdetail.model.ReplyBean;

import java.util.List;

public class ReplyListRequest extends BaseFeedbackApi<List<ReplyBean>> {
    public long feedbackId;
    /**
     * Forwarded unchanged to the query string. This class never advances it, so the caller must
     * set the next value before each further call.
     */
    public String cursor;

    public List<ReplyBean> loadReplies() throws InternalException, ApiException, HttpException{
        UrlBuilder url = new UrlBuilder("/api/open/v2/feedback/reply-list.htm");
        url.addParam("feedbackId", feedbackId);
        url.addParam("cursor", cursor);
        return get(url.getUrl()).getDataArray(ReplyBean.class);
    }

    public void setFeedbackId(long feedbackId) {
        this.feedbackId = feedbackId;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }
}
