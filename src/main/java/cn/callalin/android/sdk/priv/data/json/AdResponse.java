package cn.callalin.android.sdk.priv.data.json;

import com.alibaba.fastjson.JSON;

import cn.callalin.android.sdk.advert.bean.Ad;

/**
 * The ad server's answer for one ad space: the ad, how many seconds it may be cached and after
 * how many it is checked again, and the times those end.
 */
public class AdResponse {

    /** Parses the answer's JSON. */
    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {
        }

        /** The answer in the JSON, or null when the JSON is empty or not an answer. */
        public AdResponse parse(String json) {
            if (json == null || json.length() == 0) {
                return null;
            }
            try {
                return JSON.parseObject(json, AdResponse.class);
            } catch (RuntimeException e) {
                return null;
            }
        }
    }

    private Ad data;
    private long cacheSecond;
    private long checkSecond;
    private long cacheTime;
    private long checkTime;

    public Ad getData() {
        return data;
    }

    public void setData(Ad data) {
        this.data = data;
    }

    public long getCacheSecond() {
        return cacheSecond;
    }

    public void setCacheSecond(long cacheSecond) {
        this.cacheSecond = cacheSecond;
    }

    public long getCheckSecond() {
        return checkSecond;
    }

    public void setCheckSecond(long checkSecond) {
        this.checkSecond = checkSecond;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public long getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }
}
