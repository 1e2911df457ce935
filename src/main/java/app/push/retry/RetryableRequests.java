/*
 * Wraps a stored HttpRetryRequest in an ApiClient that takes its host and sign key from the
 * request and replays it. execute reports whether the request is finished and can be deleted
 * (true) or should be tried again later (false). isNotExpired lets the scheduler drop stale
 * entries before sending. buildParams parses an unencrypted POST body as JSON and turns it back
 * into form parameters.
 */
package app.push.retry;

import app.core.utils.Logger;

import b.b.a.d.httpclient.ApiClient;
import app.http.NameValuePair;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.push.retryable.model.HttpRetryRequest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class RetryableRequests {
    public static RetryableRequestTask create(HttpRetryRequest request) {
        return new RetryableRequestTask(request);
    }

    public static class RetryableRequestTask extends ApiClient {
        public HttpRetryRequest request;

        public RetryableRequestTask(HttpRetryRequest request) {
            this.request = request;
        }

        @Override
        public String getApiHost() {
            return request.getHost();
        }

        @Override
        public String getSignKey() {
            return request.getSignKey();
        }

        public boolean isNotExpired() {
            // A request whose expiry equals the current millisecond still counts as live.
            return request.getExpiredTime() >= System.currentTimeMillis();
        }

        /**
         * True means done, not succeeded: the response's own success flag is only logged. A null
         * request also counts as done.
         */
        public boolean execute() {
            if (request == null) {
                return true;
            }
            try {
                ApiResponse response = null;
                // GET sends only the path. POST sends the raw body when encryption is flagged, and
                // otherwise the JSON body as form parameters.
                if ("GET".equalsIgnoreCase(request.getMethod())) {
                    response = this.httpGet(request.getPathParams());
                } else if ("POST".equalsIgnoreCase(request.getMethod())) {
                    if (request.isNeedEncrypt()) {
                        response = this.httpPostEncrypted(request.getPathParams(), request.getBody());
                    } else {
                        response = this.httpPost(request.getPathParams(), buildParams());
                    }
                }
                Logger.debug("RestoredRetryableRequest", request.getHost() + request.getMethod() + "=>" + response.isSuccess());
                return true;
            } catch (ApiException e) {//业务异常，直接丢弃
                Logger.logException("Exception", e);
                return true;
            } catch (HttpException e) {//网络原因未能成功完成请求，等待下次重试
                Logger.logException("Exception", e);
            } catch (InternalException e) {//内部错误，等待下次重试
                Logger.logException("Exception", e);
            }
            // Reached only after an HttpException or InternalException; any other exception type
            // propagates out of execute.
            return false;
        }

        /**
         * Each top-level key of the body becomes one parameter, with its value converted by
         * String.valueOf, so {"a":1,"b":true} gives a="1" and b="true". A body that parses to null
         * gives an empty list.
         */
        public final List<NameValuePair> buildParams() {
            List<NameValuePair> params = new LinkedList<>();
            JSONObject jsonObject = JSON.parseObject(request.getBody());
            if (jsonObject == null) {
                return params;
            }
            Set<String> keys = jsonObject.keySet();
            for (String key : keys) {
                params.add(new NameValuePair(key, String.valueOf(jsonObject.get(key))));
            }

            return params;
        }
    }
}
