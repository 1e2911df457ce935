/*
 * Sends click reports and keeps a list of regular expressions naming the URLs of interest. The
 * singleton is built on first getInstance, which hands a pattern fetch to CallalinConfig.execute;
 * until that fetch stores a list, or when it stores null, matchesUrl answers false. Each report is
 * also handed to execute as a Runnable rather than sent inline.
 */
package webview.tracker;

import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.StringUtils;

import cn.callalin.android.core.config.CallalinConfig;

import webview.tracker.api.ClickReportApi;
import webview.tracker.api.UrlListApi;
import webview.tracker.api.model.ClickRecord;

import java.util.List;

/**
 * 点击跳转链接上报
 */
public class OverrideTracker {

    /**
     * Volatile because the Runnable given to execute writes it while matchesUrl reads it.
     */
    private volatile List<String> urlPatterns;

    private OverrideTracker() {
        loadUrlPatterns();
    }

    private static class InstanceHolder {
        static final OverrideTracker INSTANCE = new OverrideTracker();
    }

    public static OverrideTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }


    public void trackOverride(final String index, final String referrer, final String url, final String fromUrl) {
        // fromUrl may be empty; an empty index, referrer or url drops the report with no log.
        if (StringUtils.isEmpty(index)
                || StringUtils.isEmpty(referrer)
                || StringUtils.isEmpty(url)) {
            return;
        }
        final ClickRecord record = new ClickRecord(fromUrl, url, index, referrer);
        Logger.debug("WebViewOverrideTracker", "override track -->" + record.toString());
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                ClickReportApi reportApi = new ClickReportApi();
                reportApi.reportClick(record);
            }
        });
    }

    /**
     * Each call replaces the whole list with the latest fetch result.
     */
    public final void loadUrlPatterns() {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                UrlListApi fetchApi = new UrlListApi();
                urlPatterns = fetchApi.fetchUrlList();
            }
        });
    }

    public boolean matchesUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        if (CollectionUtils.isEmpty(urlPatterns)) {
            return false;
        }
        for (String pattern : urlPatterns) {
            if (url.matches(pattern)) {
                return true;
            }
        }
        return false;
    }
}
