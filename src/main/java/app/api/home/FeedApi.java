/*
 * Reads a channel's feed as a raw fastjson JSONArray, calling HttpApiClient's httpGet directly
 * rather than using typed page helpers. getFeedList is a shortcut for page 1 with a limit of 5.
 */
package app.api.home;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import core.http.HttpApiClient;

public final class FeedApi extends HttpApiClient {
    @NotNull
    public final JSONArray getFeedList(int channelId) throws InternalException, ApiException, HttpException {
        return getFeedPage(channelId, 1, 5);
    }

    @NotNull
    public final JSONArray getFeedPage(int channelId, int page, int limit) throws InternalException, ApiException, HttpException {
        ApiResponse httpGet = httpGet("/api/open/reborn/feed/list.htm?channelId=" + channelId + "&page=" + page + "&limit=" + limit);
        Intrinsics.checkExpressionValueIsNotNull(httpGet, "httpGet(\"/api/open/rebor…page=$page&limit=$limit\")");
        // The itemList field of the response data is read as a string and parsed again into an
        // array. If that yields null, the not-null check below throws.
        JSONArray parseArray = JSON.parseArray(httpGet.getData().getString("itemList"));
        Intrinsics.checkExpressionValueIsNotNull(parseArray, "JSONArray.parseArray(htt…ta.getString(\"itemList\"))");
        return parseArray;
    }
}
