/*
 * Turns a missing or unsuccessful response into an ApiException; RequestBuilder.build adds one of
 * these to every request it builds.
 */
package app.net.interceptor;

import app.net.request.handler.ResponseInterceptor;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.request.CallalinRequest;

public class SuccessCheckInterceptor implements ResponseInterceptor {

    @Override
    public void intercept(ApiResponse response, CallalinRequest request) throws Exception {
        // A null response is also handed to the ApiException constructor.
        if (response == null || !response.isSuccess()) {
            throw new ApiException(response);
        }
    }
}
