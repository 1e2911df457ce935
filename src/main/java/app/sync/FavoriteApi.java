/*
 * Calls the sync server's favorite endpoints by HTTP GET, each scoped to the group name that
 * SyncApiBase reads when the object is built. Each method reports whether the server's response
 * counts as a success. Errors from the request are not caught here; they reach the caller as the
 * declared exceptions.
 */
package app.sync;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class FavoriteApi extends SyncApiBase {
    public final boolean addFavorite(@NotNull String questionCode) throws ApiException, HttpException, InternalException {
        Intrinsics.checkNotNullParameter(questionCode, "questionCode");
        // The question code is joined into the query string as given, so for group g and code q
        // the path ends in groupName=g&code=q.
        ApiResponse apiResponse = httpGet("/api/open/sync/add-favorite.htm?groupName=" + getGroupName() + "&code=" + questionCode);
        Intrinsics.checkNotNullExpressionValue(apiResponse, "httpGet(\"/api/open/sync/…Name&code=$questionCode\")");
        return apiResponse.isSuccess();
    }

    public final boolean deleteFavorite(@NotNull String questionCode) throws ApiException, HttpException, InternalException {
        Intrinsics.checkNotNullParameter(questionCode, "questionCode");
        ApiResponse apiResponse = httpGet("/api/open/sync/delete-favorite.htm?groupName=" + getGroupName() + "&code=" + questionCode);
        Intrinsics.checkNotNullExpressionValue(apiResponse, "httpGet(\"/api/open/sync/…Name&code=$questionCode\")");
        return apiResponse.isSuccess();
    }

    public final boolean deleteAllFavorite() throws ApiException, HttpException, InternalException {
        // Clears every favorite for the group, so no code is sent.
        ApiResponse apiResponse = httpGet("/api/open/sync/delete-all-favorite.htm?groupName=" + getGroupName());
        Intrinsics.checkNotNullExpressionValue(apiResponse, "httpGet(\"/api/open/sync/…tm?groupName=$groupName\")");
        return apiResponse.isSuccess();
    }
}
