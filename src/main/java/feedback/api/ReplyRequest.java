/*
 * Posts a reply to an existing feedback entry, with optional image data, and reports the server's
 * success flag.
 */
package feedback.api;

import app.http.NameValuePair;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import java.util.ArrayList;
import java.util.List;

public class ReplyRequest extends BaseFeedbackApi<Boolean> {
    public Long feedbackId;
    public String content;
    public String images;

    /**
     * Builds the pair list itself and calls httpPost directly instead of the varargs post helper.
     * The boxed feedbackId goes through String.valueOf, so set it before calling.
     */
    public Boolean reply() throws InternalException, ApiException, HttpException {
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new NameValuePair("feedbackId", String.valueOf(feedbackId)));
        pairs.add(new NameValuePair("content", content));
        pairs.add(new NameValuePair("images", images));
        ApiResponse apiResponse = httpPost("/api/open/v2/feedback/reply.htm", pairs);
        return apiResponse.isSuccess();
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setFeedbackId(Long feedbackId) {
        this.feedbackId = feedbackId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
