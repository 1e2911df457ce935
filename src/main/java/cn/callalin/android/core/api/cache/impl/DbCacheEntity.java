/*
 * Stores a cached API response as a database row and turns it back into a CacheEntry. The
 * constructor that takes a key and an entry copies the entry's expire and refresh times into
 * cacheTimestampMs and checkTimestampMs, and writes the response JSON as text into cacheValue.
 * toCacheApiResponse reverses this by parsing cacheValue back into an ApiResponse. The annotations
 * map the two timestamp fields to the database names checkTime and cacheTime. Each deprecated
 * getter and setter reads or writes the same field as its TimestampMs twin.
 */
package cn.callalin.android.core.api.cache.impl;

import b.b.a.d.httpclient.cache.CacheEntry;
import app.core.utils.Logger;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.db.Db;
import cn.callalin.android.core.db.IdEntity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class DbCacheEntity extends IdEntity {
    public String cacheKey;
    @Db.FieldNameForDb("checkTime")
    public long checkTimestampMs;
    @Db.FieldNameForDb("cacheTime")
    public long cacheTimestampMs;
    public String cacheValue;

    /**
     * Falls back to an empty string when the entry has no response or the response has no JSON, so
     * the stored value is never null from this path.
     */
    public static String getCacheValue(CacheEntry cacheEntry) {
        if (cacheEntry.getResponse() != null) {
            JSON jsonObject = cacheEntry.getResponse().getJsonObject();
            if (jsonObject != null) {
                return jsonObject.toJSONString();
            }
        }
        return "";
    }

    public DbCacheEntity() {
    }

    public String getCacheKey() {
        return this.cacheKey;
    }

    public String getCacheValue() {
        return this.cacheValue;
    }

    @Deprecated
    public long getCacheTime() {
        return this.cacheTimestampMs;
    }

    public long getCacheTimestampMs() {
        return this.cacheTimestampMs;
    }

    @Deprecated
    public long getCheckTime() {
        return this.checkTimestampMs;
    }

    public long getCheckTimestampMs() {
        return this.checkTimestampMs;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setCacheValue(String cacheValue) {
        this.cacheValue = cacheValue;
    }

    @Deprecated
    public void setCacheTime(long cacheTimestampMs) {
        this.cacheTimestampMs = cacheTimestampMs;
    }

    public void setCacheTimestampMs(long cacheTimestampMs) {
        this.cacheTimestampMs = cacheTimestampMs;
    }

    @Deprecated
    public void setCheckTime(long checkTimestampMs) {
        this.checkTimestampMs = checkTimestampMs;
    }

    public void setCheckTimestampMs(long checkTimestampMs) {
        this.checkTimestampMs = checkTimestampMs;
    }

    /**
     * Returns null when the stored value cannot be turned into an api response.
     */
    public CacheEntry toCacheApiResponse() {
        CacheEntry cacheEntry = new CacheEntry();
        // Expire time comes from cacheTimestampMs and refresh time from checkTimestampMs, the
        // inverse of the key-and-entry constructor, so a write followed by a read keeps both
        // times.
        cacheEntry.setExpireTime(this.cacheTimestampMs);
        cacheEntry.setRefreshTime(this.checkTimestampMs);
        // A null cacheValue, or one that parses to null, still yields an entry carrying the
        // timestamps but no response.
        if (this.cacheValue != null) {
            JSONObject parseObject = JSON.parseObject(this.cacheValue);
            if (parseObject != null) {
                try {
                    ApiResponse apiResponse = new ApiResponse(parseObject);
                    cacheEntry.setResponse(apiResponse);
                } catch (InternalException e) {
                    Logger.error("默认替换", e);
                    return null;
                }
            }
        }
        return cacheEntry;
    }

    /**
     * The field mapping here must stay the mirror image of toCacheApiResponse, otherwise expire
     * and refresh times would swap on a round trip.
     */
    public DbCacheEntity(String cacheKey, CacheEntry cacheEntry) {
        this.cacheKey = cacheKey;
        this.cacheTimestampMs = cacheEntry.getExpireTime();
        this.checkTimestampMs = cacheEntry.getRefreshTime();
        this.cacheValue = getCacheValue(cacheEntry);
    }
}
