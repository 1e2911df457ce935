/*
 * Step run on a received response together with its request; implementations may rewrite the
 * response or throw.
 */
package app.net.request.handler;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.request.CallalinRequest;

public interface ResponseInterceptor {

    void intercept(ApiResponse response, CallalinRequest request) throws Exception;

}
