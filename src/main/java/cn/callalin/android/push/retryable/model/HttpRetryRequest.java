package cn.callalin.android.push.retryable.model;

import app.http.NameValuePair;

import cn.callalin.android.core.db.IdEntity;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * A push API request kept in the retry store until it goes through: where it goes, how it is
 * signed and sent, its parameters as a JSON object, its group (a failing group holds back its
 * later requests) and when it stops being worth sending, a week after it was made.
 */
public class HttpRetryRequest extends IdEntity {
    public static final long LIFETIME_MILLIS = 7L * 24 * 60 * 60 * 1000;

    public String host;
    public String signKey;
    public String pathParams;
    public String method;
    public String body;
    public String requestGroup;
    public boolean needEncrypt;
    public long createTimestamp;
    public long expiredTime;

    public String getHost() {
        return host;
    }

    public String getSignKey() {
        return signKey;
    }

    public String getPathParams() {
        return pathParams;
    }

    public String getMethod() {
        return method;
    }

    public String getBody() {
        return body;
    }

    public String getRequestGroup() {
        return requestGroup;
    }

    public boolean isNeedEncrypt() {
        return needEncrypt;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public static class Builder {
        private final HttpRetryRequest request = new HttpRetryRequest();

        public Builder setHost(String host) {
            request.host = host;
            return this;
        }

        public Builder setSignKey(String signKey) {
            request.signKey = signKey;
            return this;
        }

        public Builder setPathParams(String pathParams) {
            request.pathParams = pathParams;
            return this;
        }

        public Builder setMethod(String method) {
            request.method = method;
            return this;
        }

        /**
         * The parameters are kept as one JSON object, name to value.
         */
        public Builder setParams(List<NameValuePair> params) {
            JSONObject json = new JSONObject();
            if (params != null) {
                for (NameValuePair pair : params) {
                    json.put(pair.getName(), pair.getValue());
                }
            }
            request.body = json.toJSONString();
            return this;
        }

        public Builder setRequestGroup(String requestGroup) {
            request.requestGroup = requestGroup;
            return this;
        }

        public HttpRetryRequest build() {
            request.createTimestamp = System.currentTimeMillis();
            request.expiredTime = request.createTimestamp + LIFETIME_MILLIS;
            return request;
        }
    }
}
