/*
 * Posts one click record as form fields to the click endpoint on the host this class returns.
 * reportClick catches every exception, so a failed report is only logged and never reaches
 * OverrideTracker.
 */
package webview.tracker.api;

import app.core.utils.Logger;
import app.http.NameValuePair;

import b.b.a.d.httpclient.ApiClient;

import webview.tracker.api.model.ClickRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击跳转链接上报
 */
public class ClickReportApi extends ApiClient {

    @Override
    public String getApiHost() {
        return "http://stats.example";
    }

    @Override
    public String getSignKey() {
        return "STAT_SIGN_KEY_PLACEHOLDER";
    }

    public void reportClick(ClickRecord record) {
        try {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new NameValuePair("url", record.getUrl()));
            params.add(new NameValuePair("fromUrl", record.getFromUrl()));
            // index is sent as i and referrer as r.
            params.add(new NameValuePair("i", record.getIndex()));
            params.add(new NameValuePair("r", record.getReferrer()));
            httpPost("/api/open/v3/stat/click.htm", params);

        } catch (Exception e) {
            Logger.logException("e", e);
        }
    }

}
