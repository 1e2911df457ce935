/*
 * Holds one network load: the raw response JSON, the parsed ad, a creation time and four cache and
 * check timing values. equals, hashCode and toString each cover all seven fields in declaration
 * order. Two results are therefore equal only when every field matches. The fields are public and
 * not final, so equality and the hash follow their current values.
 */
package app.ad.result;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.bean.Ad;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 网络加载结果
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AdNetworkLoadResult {

    /**
     * 从网络获取的原始数据
     */
    @NotNull
    public String responseJson;

    @NotNull
    public Ad ad;

    public long createTimeMs;

    public long cacheSecond;

    public long checkSecond;

    public long cacheTime;

    public long checkTime;

    /**
     * Argument order is cacheSecond, checkSecond, cacheTime, checkTime, which differs from
     * AdCacheInfo's constructor.
     */
    public AdNetworkLoadResult(@NotNull String responseJson,
                               @NotNull Ad ad,
                               long createTimeMs,
                               long cacheSecond,
                               long checkSecond,
                               long cacheTime,
                               long checkTime) {
        Intrinsics.checkParameterIsNotNull(responseJson, "responseJson");
        Intrinsics.checkParameterIsNotNull(ad, "ad");
        this.responseJson = responseJson;
        this.ad = ad;
        this.createTimeMs = createTimeMs;
        this.cacheSecond = cacheSecond;
        this.checkSecond = checkSecond;
        this.cacheTime = cacheTime;
        this.checkTime = checkTime;
    }

    @NotNull
    public final String getResponseJson() {
        return responseJson;
    }

    @NotNull
    public final Ad getAd() {
        return ad;
    }

    public final long getCreateTimeMs() {
        return createTimeMs;
    }

    public final long getCacheSecond() {
        return cacheSecond;
    }

    public final long getCheckSecond() {
        return checkSecond;
    }

    public final long getCacheTime() {
        return cacheTime;
    }

    public final long getCheckTime() {
        return checkTime;
    }


    @Override
    public boolean equals(@Nullable Object other) {
        // The same reference is equal at once. Otherwise other must be an AdNetworkLoadResult, so
        // null or another type gives false.
        if (this != other) {
            if (other instanceof AdNetworkLoadResult) {
                AdNetworkLoadResult that = (AdNetworkLoadResult) other;
                // areEqual compares the string and the ad with equals and treats two nulls as
                // equal; the five longs compare by value.
                if (Intrinsics.areEqual((Object) this.responseJson, (Object) that.responseJson) &&
                    Intrinsics.areEqual(this.ad, that.ad) &&
                    (this.createTimeMs == that.createTimeMs) &&
                    (this.cacheSecond == that.cacheSecond) &&
                    (this.checkSecond == that.checkSecond) &&
                    (this.cacheTime == that.cacheTime) &&
                    (this.checkTime == that.checkTime)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String json = this.responseJson;
        // A null field hashes as 0, although the field is marked not-null.
        int jsonHash = json != null ? json.hashCode() : 0;
        Ad adValue = this.ad;
        // Each long folds to an int by xoring its high and low halves, and the parts combine as h
        // * 31 + next. Example: 4294967297 (2^32 + 1) xors with 1 to give 2^32, which casts to 0.
        return (((((((jsonHash * 31 + (adValue != null ? adValue.hashCode() : 0)) * 31 +
            (int) (this.createTimeMs ^ this.createTimeMs >>> 32)) *
            31 +
            (int) (this.cacheSecond ^ this.cacheSecond >>> 32)) *
            31 +
            (int) (this.checkSecond ^ this.checkSecond >>> 32)) *
            31 +
            (int) (this.cacheTime ^ this.cacheTime >>> 32)) *
            31)

            + (int) (this.checkTime ^ this.checkTime >>> 32));
    }

    @Override
    @NotNull
    public String toString() {
        // Prints every field as name=value, including the full response JSON.
        return "AdNetworkLoadResult(responseJson=" +
            this.responseJson +
            ", ad=" +
            this.ad +
            ", createTimeMs=" +
            this.createTimeMs +
            ", cacheSecond=" +
            this.cacheSecond +
            ", checkSecond=" +
            this.checkSecond +
            ", cacheTime=" +
            this.cacheTime +
            ", checkTime=" +
            this.checkTime +
            ")";
    }
}
