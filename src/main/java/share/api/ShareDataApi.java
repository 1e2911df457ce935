/*
 * Fetches share configuration from a remote endpoint. getShareData builds a GET query from the
 * place key, channel and parameter string, sends it through the inherited client, and maps the
 * payload of a successful response to ShareData. The host and signing key are supplied through the
 * two overrides of the base client's methods.
 */
package share.api;

import android.net.Uri;

import b.b.a.d.httpclient.ApiClient;
import app.core.utils.Logger;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.share.refactor.http.response.data.ShareData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 末端分享接口
 *
 */
public final class ShareDataApi extends ApiClient {

    public final String apiPath = "/api/open/new-share/get-share.htm";

    /**
     * 分享入口
     *
     * @param placeKey 分享位
     * @param channel  渠道
     * @param params   参数
     * @return ShareData
     */
    @Nullable
    public final ShareData getShareData(@NotNull String placeKey, @NotNull String channel, @NotNull String params) {

        // The path is relative, and appendQueryParameter URL-encodes each value, so params may
        // contain any characters.
        Uri.Builder uriBuilder = Uri.parse(apiPath).buildUpon();
        uriBuilder.appendQueryParameter("placeKey", placeKey)
                .appendQueryParameter("channel", channel)
                .appendQueryParameter("shareData", params);

        String uri = uriBuilder.toString();
        try {
            // A null response, an unsuccessful one or a thrown exception all yield null, so
            // callers must treat null as "no share data". Exceptions are only logged.
            ApiResponse response = httpGet(uri);
            if (response != null && response.isSuccess()) {
                return response.getData(ShareData.class);
            }
        } catch (Exception e) {
            Logger.error("getShareData", e);
        }
        return null;
    }

    @NotNull
    @Override
    public String getApiHost() {
        return "http://share.example";
    }

    @NotNull
    @Override
    public String getSignKey() {
        return "YOUR_SIGN_KEY";
    }
}
