/*
 * Rewrites short API paths onto the v2 open API root.
 */
package account.verify.interceptor;

import app.net.request.RequestBuilder;
import app.net.request.handler.RequestHandler;

/**
 * Api请求路径定义调整
 * <p>
 * 简洁路径，例如：/user/login.htm
 * 优化路径后为：/api/open/{version}/user/login.htm
 */
public class ApiPathInterceptor implements RequestHandler {
    @Override
    public void handle(RequestBuilder request) throws Exception {
        String path = request.getPath();
        // Example: /set-password/check.htm becomes /api/open/v2/set-password/check.htm, while a
        // path already under /api/ is kept as is.
        if (!path.startsWith("/api/")) {
            path = "/api/open/v2" + path;
            request.setPath(path);
        }
    }
}
