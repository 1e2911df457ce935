/*
 * Removes wrong-answer records for the sync group on the server by HTTP GET. It can target a list
 * of question codes, a single code sent as a one-item list, or the whole group, and returns the
 * response's success flag.
 */
package app.sync;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class WrongQuestionApi extends SyncApiBase {
    public final boolean deleteWrong(@NotNull String code) throws ApiException, HttpException, InternalException {
        Intrinsics.checkNotNullParameter(code, "code");
        return deleteWrongList(CollectionsKt.listOf(code));
    }

    public final boolean deleteAllWrong() throws ApiException, HttpException, InternalException {
        ApiResponse apiResponse = httpGet("/api/open/sync/delete-all-wrong.htm?groupName=" + getGroupName());
        Intrinsics.checkNotNullExpressionValue(apiResponse, "httpGet(\"/api/open/sync/…tm?groupName=$groupName\")");
        return apiResponse.isSuccess();
    }

    public final boolean deleteWrongList(@NotNull List<String> codeList) throws ApiException, HttpException, InternalException {
        Intrinsics.checkNotNullParameter(codeList, "codeList");
        // Codes are joined with commas and a limit of -1, so none are cut or replaced by the
        // ellipsis. ["a","b"] becomes a,b, and an empty list sends an empty codes value.
        String codes = CollectionsKt.joinToString(codeList, ",", "", "", -1, "...", null);
        ApiResponse apiResponse = httpGet("/api/open/sync/delete-wrong-list.htm?groupName=" + getGroupName() + "&codes=" + codes);
        Intrinsics.checkNotNullExpressionValue(apiResponse, "httpGet(\"/api/open/sync/…$groupName&codes=$codes\")");
        return apiResponse.isSuccess();
    }
}
