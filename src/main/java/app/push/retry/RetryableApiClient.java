/*
 * API client base whose enqueue stores a POST call as a retryable request, tagged with the
 * subclass's request group, and then starts the retry scheduler to send it.
 */
package app.push.retry;

import b.b.a.d.httpclient.ApiClient;
import app.http.NameValuePair;

import app.push.retry.store.RetryRequestStore;

import cn.callalin.android.push.retryable.model.HttpRetryRequest;

import java.util.List;

public abstract class RetryableApiClient extends ApiClient {
    public abstract String getRequestGroup();

    /**
     * Returns the stored id. If saving left no id, it returns -1 and hands the request straight to
     * the scheduler for one direct attempt instead of the queue.
     */
    public long enqueue(String method, List<NameValuePair> params) {
        HttpRetryRequest.Builder builder = new HttpRetryRequest.Builder();
        builder.setHost(getApiHost());//设置host地址
        builder.setSignKey(getSignKey());//设置sign地址
        builder.setPathParams(method);// 设置调用的方法
        builder.setMethod("POST");//设置方法名称
        builder.setParams(params); // 设置参数
        // A failure in a group blocks that group's later requests for the rest of the drain, so
        // requests in one group go out in order.
        builder.setRequestGroup(this.getRequestGroup());
        HttpRetryRequest request = builder.build();
        RetryRequestStore.getInstance().save(request);
        Long id = request.getId();
        if (id == null) {
            dispatchRetry(request);
            return -1L;
        }
        RetryScheduler.ensureStarted();
        return id;
    }

    public final void dispatchRetry(HttpRetryRequest request) {
        RetryScheduler.submitRequest(request);
    }
}
