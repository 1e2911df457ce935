/*
 * Fetches, through CachingApiClient, the regular expressions OverrideTracker matches URLs against.
 */
package webview.tracker.api;

import app.core.utils.Logger;

import b.b.a.d.httpclient.cache.CachingApiClient;

import java.util.List;

/**
 * 需要处理的url列表
 */
public class UrlListApi extends CachingApiClient {

    @Override
    public String getApiHost() {
        return "http://stats.example";
    }

    @Override
    public String getSignKey() {
        return "STAT_SIGN_KEY_PLACEHOLDER";
    }

    /**
     * 获取url列表接口
     * @return 候补url列表
     */
    public List<String> fetchUrlList() {
        try {
            // Any failure is logged and yields null, which matchesUrl treats as no patterns.
            return httpGet("/api/open/v3/stat/url-list.htm").getDataArray(String.class);
        } catch (Exception e) {
            Logger.logException("e", e);
        }
        return null;
    }
}
