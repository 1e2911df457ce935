/*
 * Fetches one feedback entry by id with a form POST and maps the response data onto a
 * FeedbackDetailModel.
 */
package feedback.api;

import app.http.NameValuePair;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.feedback.lib.feedbackdetail.model.FeedbackDetailModel;

public class FeedbackDetailRequest extends BaseFeedbackApi<FeedbackDetailModel> {
    public long feedbackId;

    /**
     * Set feedbackId first: the field is a primitive long, so when unset it defaults to zero and
     * is sent as "0".
     */
    public FeedbackDetailModel loadDetail() throws InternalException, ApiException, HttpException{
        return post("/api/open/v2/feedback/view.htm", new NameValuePair("id", String.valueOf(feedbackId))).getData(FeedbackDetailModel.class);
    }

    public void setFeedbackId(long feedbackId) {
        this.feedbackId = feedbackId;
    }
}
