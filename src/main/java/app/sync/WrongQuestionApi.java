package app.sync;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import f.s.n;
import f.s.w;
import f.x.c.r;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class WrongQuestionApi extends SyncApiBase {
    /**
     * A single code goes through the list endpoint, so both paths share one request format.
     */
    public final boolean deleteWrong(@NotNull String code) throws ApiException, HttpException, InternalException {
        r.b(code, "code");
        return deleteWrongList(n.a(code));
    }

    /**
     * Removes all wrong-question records for this group.
     */
    public final boolean deleteAllWrong() throws ApiException, HttpException, InternalException {
        ApiResponse apiResponse = httpGet("/api/open/sync/delete-all-wrong.htm?groupName=" + getGroupName());
        r.a((Object) apiResponse, "httpGet(\"/api/open/sync/…tm?groupName=$groupName\")");
        return apiResponse.isSuccess();
    }

    /**
     * The whole list is sent in one request. An empty list still sends a request. Returns the
     * server's success flag.
     */
    public final boolean deleteWrongList(@NotNull List<String> codeList) throws ApiException, HttpException, InternalException {
        r.b(codeList, "codeList");
        String codes = w.a(codeList, ",", null, null, 0, null, null, 62, null);
        ApiResponse apiResponse = httpGet("/api/open/sync/delete-wrong-list.htm?groupName=" + getGroupName() + "&codes=" + codes);
        r.a((Object) apiResponse, "httpGet(\"/api/open/sync/…$groupName&codes=$codes\")");
        return apiResponse.isSuccess();
    }
}
