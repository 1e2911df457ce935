/*
 * Requests the recommended experts with a GET call and maps the response data array onto
 * UserSimpleJsonData objects. Failures are not caught here; they reach the caller as the declared
 * exceptions.
 */
package owners.fetch;

import app.saturn.api.DelegatingApi;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.saturn.sdk.model.UserSimpleJsonData;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class RecommendExpertFetcher extends DelegatingApi {
    @NotNull
    public final List<UserSimpleJsonData> fetchRecommendExperts() throws InternalException, ApiException, HttpException {
        ApiResponse httpGet = httpGet("/api/open/ask/recommend-experts.htm");
        return httpGet.getDataArray(UserSimpleJsonData.class);
    }
}
