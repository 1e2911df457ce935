/*
 * Holds one cached ApiResponse with its refresh and expire times in milliseconds and an eTag.
 * CachingApiClient checks both times against the current time to decide whether to serve, refresh
 * or drop the entry.
 */
package b.b.a.d.httpclient.cache;

import cn.callalin.android.core.api.ApiResponse;

public class CacheEntry {
    public ApiResponse response;
    public long refreshTime;
    public long expireTime;
    public String eTag;

    public CacheEntry() {
    }

    public ApiResponse getResponse() {
        return response;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public String getETag() {
        return eTag;
    }

    public CacheEntry(ApiResponse response, long refreshTime, long expireTime) {
        this.response = response;
        this.refreshTime = refreshTime;
        this.expireTime = expireTime;
        // Reads eTag from the response JSON, so this constructor needs a non-null response.
        this.eTag = response.getJsonObject().getString("eTag");
    }

    public void setResponse(ApiResponse response) {
        this.response = response;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
