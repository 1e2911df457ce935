/*
 * Fetches one ad result for the given options and parses it into an AdNetworkLoadResult. The JSON
 * comes from the options' AdDataProvider when one is set, and otherwise from an API request. Each
 * call records a start event, times the fetch, and turns every failure into a null result. API
 * errors, results without an ad and thrown exceptions are also reported through reportFailure. The
 * api client is built at the start of a call and cleared in the finally block, so each call uses a
 * client made from that call's options.
 */
package advert.data.build;

import app.advert.core.AdSdk;
import advert.api.AdvertApiClient;
import advert.api.BaseAdvertApi;
import advert.load.AdLoader;
import app.ad.result.AdNetworkLoadResult;
import app.ad.util.JsonUtils;
import app.ad.log.AdLogger;
import lib.core.android.ad.internal.util.log.printer.AdTimer;
import app.core.util.StringUtils;

import androidx.annotation.RestrictTo;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.exception.AdListNotFoundException;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.priv.data.json.AdResponse;
import cn.callalin.android.sdk.priv.logic.stat.event.AdEvent;

import com.alibaba.fastjson.JSONObject;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class NetworkAdLoader extends AdLoader {
    /**
     * Client for the API path; load creates one from the current options when null and resets it
     * to null after each call.
     */
    @Nullable
    public BaseAdvertApi api;
    /**
     * Tag shared by the log output of this loader.
     */
    public final String logTag;

    public NetworkAdLoader() {
        logTag = "net-data";
    }

    @Override
    @Nullable
    public AdNetworkLoadResult load(@NotNull AdOptions adOptions, long loadStartTime) {
        Intrinsics.checkNotNullParameter(adOptions, "adOptions");
        // Because the finally block clears api, this branch runs on every call and binds the
        // client to this call's adOptions.
        if (api == null) {
            this.api = (BaseAdvertApi) (new AdvertApiClient(adOptions));
        }

        AdNetworkLoadResult loadResult = null;
        AdTimer timer = new AdTimer(adOptions.getAdIdLong(), 0L);
        timer.start();

        try {
            reportStart(adOptions);
            String adJsonData;
            // A provider on the options replaces the API request entirely; a null from it returns
            // null without a failure report, though the finally block still stops the timer.
            if (adOptions.getAdDataProvider() != null) {
                AdLogger providerLogger = new AdLogger();
                providerLogger.tag(logTag);
                providerLogger.important();
                providerLogger.message("load ad from AdDataProvider");
                providerLogger.adId(Integer.valueOf(adOptions.getAdId()));
                providerLogger.print();
                adJsonData = adOptions.getAdDataProvider().onLoadAdData(adOptions);
                if (adJsonData == null) {
                    return null;
                }
            } else {
                BaseAdvertApi api = this.api;
                if (api == null) {
                    Intrinsics.throwNpe();
                }
                ApiResponse response = api.requestAd(loadStartTime);
                // An unsuccessful response is reported here and leaves adJsonData null, which the
                // emptiness check below turns into a null result.
                if (response.isSuccess()) {
                    JSONObject jsonResponse = response.getJsonObject();
                    adJsonData = JsonUtils.INSTANCE.toDataJson(jsonResponse);
                    if (adJsonData == null) {
                        return null;
                    }
                } else {
                    reportFailure(new AdListNotFoundException("ApiResponse.success is false"), adOptions);
                    adJsonData = null;
                }
            }

            // Null or empty JSON from either path ends the load without a further failure report.
            if (StringUtils.isEmpty(adJsonData)) {
                return null;
            }

            AdLogger rawLogger = AdLogger.Companion.create();
            rawLogger.verbose(true);
            rawLogger.tag(logTag);
            rawLogger.message(adJsonData);
            rawLogger.print();
            loadResult = parseResult(adJsonData);
            // A result without an ad is reported and replaced by null, so load never returns a
            // result whose ad is null.
            if ((loadResult != null ? loadResult.getAd() : null) != null) {
                AdLogger successLogger = new AdLogger();
                successLogger.tag(logTag);
                successLogger.ad(loadResult.getAd());
                successLogger.message("req suc");
                successLogger.print();
                AdLogger detailLogger = new AdLogger();
                detailLogger.verbose(true);
                detailLogger.tag(logTag);
                detailLogger.ad(loadResult.getAd());
                detailLogger.message("req suc " + loadResult.getResponseJson());
                detailLogger.print();
            } else {
                reportFailure(new AdListNotFoundException("AdNetworkLoadResult.adJsonData is null"), adOptions);
                loadResult = null;
            }
        } catch (Throwable exception) {
            exception.printStackTrace();
            reportFailure(exception, adOptions);
            return null;
        } finally {
            timer.stop("fetch ad " + adOptions.getAdId());
            api = null;
        }
        return loadResult;
    }

    /**
     * Logs the failure with the ad id and records a stat event whose name depends on whether the
     * SDK environment reports a network.
     */
    public final void reportFailure(Throwable exception, AdOptions options) {
        AdLogger logger = new AdLogger();
        logger.tag(logTag);
        logger.important();
        logger.message("req fail");
        logger.exception(exception);
        logger.adId(Integer.valueOf(options.getAdId()));
        logger.print();
        String network = "无";
        if (AdSdk.INSTANCE.getEnvironment().hasNetwork()) {
            network = "有";
        }

        AdEvent.INSTANCE.logEvent("开屏广告-关闭-请求数据超时-" + network + "网络", options.getAdIdLong());
    }

    public final void reportStart(AdOptions options) {
        AdEvent.INSTANCE.logEvent("开屏广告-请求数据", options.getAdIdLong());
        AdLogger logger = new AdLogger();
        logger.tag(logTag);
        logger.adId(Integer.valueOf(options.getAdId()));
        logger.message("req start");
        logger.print();
    }

    @Nullable
    public final AdNetworkLoadResult parseResult(String adDataJsonString) {
        if (StringUtils.isEmpty(adDataJsonString)) {
            return null;
        } else {
            AdResponse adResponse = AdResponse.Companion.parse(adDataJsonString);
            if (adResponse != null) {
                if (adResponse.getData() == null) {
                    return null;
                }
                String adDataJson = adDataJsonString;
                Ad adData = adResponse.getData();
                if (adData == null) {
                    Intrinsics.throwNpe();
                }

                long loadStartTime = System.currentTimeMillis();
                long cacheSeconds = adResponse.getCacheSecond();
                long checkSeconds = adResponse.getCheckSecond();
                long cacheTime = adResponse.getCacheTime();
                long checkTime = adResponse.getCheckTime();
                return new AdNetworkLoadResult(adDataJson, adData, loadStartTime, cacheSeconds, checkSeconds, cacheTime, checkTime);
            }
        }
        return null;
    }
}
