/*
 * Collects the fields of a new feedback entry through public fields or setters and sends them in
 * one form POST. create() reports only the response's success flag. Every string field starts
 * empty, so any field left unset is sent as an empty value rather than left out.
 */
package feedback.api;

import app.http.NameValuePair;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

public class CreateFeedbackRequest extends BaseFeedbackApi<Boolean> {
    public String application = "";
    public String category = "";
    public String content = "";

    /**
     * Zero means no linked record: the conditional in create() then yields "", so 0 is sent as an
     * empty value while 42 is sent as "42".
     */
    public long dataId = 0L;
    public String contact = "";
    public String otherInfo = "";
    public String images = "";

    /**
     * Sends all seven pairs through the varargs post helper, which wraps them in a list, and
     * returns isSuccess() of the response.
     */
    public Boolean create() throws InternalException, ApiException, HttpException {
        ApiResponse apiResponse = post("/api/open/v2/feedback/create.htm",
                new NameValuePair("application", application),
                new NameValuePair("category", category),
                new NameValuePair("content", content),
                new NameValuePair("otherInfo", otherInfo),
                new NameValuePair("dataId", String.valueOf(dataId != 0L ? dataId : "")),
                new NameValuePair("contact", contact),
                new NameValuePair("images", images)
        );
        return apiResponse.isSuccess();
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }
}
