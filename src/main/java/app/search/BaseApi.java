package app.search;

import app.article.api.TelepathyApi;
import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;

/**
 * The client of the news module's search apis: the same host, sign key and extra parameters as
 * the article apis.
 */
public class BaseApi extends TelepathyApi {

    /** Throws the api's error when the response is not a success. */
    public void checkApiResponse(ApiResponse response) throws ApiException {
        if (response == null || !response.isSuccess()) {
            throw new ApiException(response);
        }
    }
}
