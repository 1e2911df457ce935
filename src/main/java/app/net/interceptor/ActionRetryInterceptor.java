/*
 * Handles responses whose error code ErrorAction.shouldIntercept selects. It reads an action URL
 * from the response data and opens it through UrlRouterHolder. When the URL asks for retry and the
 * routed handler is a ResultDispatcher, the request thread blocks on a CountDownLatch until that
 * handler reports through callback. On success the request runs again, with any NameValuePair list
 * the page returned appended to its body, and the new result is copied into the original response.
 * The retry, latch, proceed and pendingData fields are shared by the blocked thread and the
 * callback.
 */
package app.net.interceptor;

import android.net.Uri;

import app.http.NameValuePair;
import app.net.request.handler.ResponseInterceptor;
import app.api.verify.ResultDispatcher;
import app.api.verify.ResultListener2;
import webview.router.UrlRouter;
import webview.router.UrlRouterHolder;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.api.request.CallalinRequest;
import cn.callalin.android.core.api.verify.ErrorAction;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * @Description 专用于处理{@code ErrorAction.shouldIntercept}认定的特殊错误码，返回数据形如：
 * <pre class="code">
 * <code>
 * {
 * "data": {
 * "action":"nav://test?retry=true",
 * "minVersion":"..."
 * }
 * }
 * </code>
 * </pre>
 * 将其处理如下：
 * <p>
 * 通过{@code action}跳转到目标页面；若{@code action}带有{@code retry=true}，则将当前请求线程阻塞，
 * 该目标页面需要实现{@link ResultDispatcher}接口，以便在适当的时候通知阻塞的请求线程（恢复运行），成功时重新发起请求。
 * </p>
 */
public class ActionRetryInterceptor implements ResponseInterceptor {
    public final ResultListener2 callback = new ResultListener2() {
        @Override
        public void onResult(boolean isSuccess, Object pendingData) {
            // Results that arrive while no latch exists are dropped; proceed and pendingData are
            // written before countDown so the thread returning from await reads them.
            if (latch != null) {
                proceed = isSuccess;
                ActionRetryInterceptor.this.pendingData = pendingData;
                latch.countDown();
            }
        }
    };

    public CountDownLatch latch;

    public boolean proceed;
    public boolean retry;
    public Object pendingData;

    @Override
    public void intercept(ApiResponse response, CallalinRequest request) throws Exception {
        if (response == null) {
            return;
        }

        if (ErrorAction.shouldIntercept(response.getErrorCode())) {
            dispatchAction(response);

            if (retry) {
                latch = new CountDownLatch(1);
                proceed = false;
                // There is no timeout: this returns only once callback counts the latch down.
                latch.await();
                if (proceed) {
                    attachPendingData(request);
                    ApiResponse apiResponse = request.execute();
                    // Copying into the passed-in response, rather than returning a new one, lets
                    // whoever holds that response see the retried result.
                    response.copyFromOtherResponse(apiResponse);
                }
            }
        }
    }

    public final void dispatchAction(ApiResponse response) throws InternalException {
        // Cleared first because resolveRetryUrl only ever sets the flag to true, so a value from
        // an earlier response would otherwise carry over.
        retry = false;
        String url = resolveRetryUrl(response);

        if (StringUtils.isEmpty(url)) {
            retry = false;// 没有可打开的页面，不要阻塞线程
            return;
        }

        String[] splitted = url.split("\\?");
        UrlRouter.UriHandler handler = UrlRouterHolder.getHandler(splitted[0]);

        if (handler instanceof ResultDispatcher) {
            ResultDispatcher dispatcher = (ResultDispatcher) handler;
            dispatcher.setListener(callback);
        } else {
            retry = false;// 如果是普通的页面，无法处理，则不要阻塞线程
        }

        // The page is opened whenever a URL was resolved; only the blocking depends on retry.
        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                UrlRouterHolder.open(url);
            }
        });
    }

    public final String resolveRetryUrl(ApiResponse response) throws InternalException {
        JSONObject data = response.getData();
        String action = data.getString("action");
        String minVersion = data.getString("minVersion");
        Uri uri = Uri.parse(action);
        // Any letter case of true counts, e.g. retry=TRUE; this local name hides the field, hence
        // this.retry below.
        String retry = uri.getQueryParameter("retry");
        if ("true".equalsIgnoreCase(retry)) {
            this.retry = true;
        }
        if (ErrorAction.isActionSupported(action, minVersion)) {
            return uri.toString();
        } else {
            return null;
        }
    }

    public final void attachPendingData(CallalinRequest request) {
        if (pendingData instanceof List) {
            List list = (List) pendingData;
            // Only the first element's type is checked before the whole list is handed to
            // RequestBody.appendParams.
            if (list.size() > 0 && list.get(0) instanceof NameValuePair) {
                request.getBody().appendParams((List<NameValuePair>) list);
            }
        }
    }
}
