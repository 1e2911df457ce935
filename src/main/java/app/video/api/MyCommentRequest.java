/*
 * Fetches one page of the current user's comments on videos, taking the auth token from the
 * signed-in account when the parameters are built rather than from the caller. fetchPage runs the
 * request through executeSync and turns the reply's data field into a GenericPagingRsp of
 * MyComment, or returns null.
 */
package app.video.api;

import app.api.request.BaseApiRequest;
import app.video.util.TypeToken;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.framework.video.lib.common.model.entity.GenericPagingRsp;
import cn.callalin.android.framework.video.lib.common.model.entity.MyComment;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class MyCommentRequest extends BaseApiRequest<GenericPagingRsp<MyComment>> {
    public long cursor;
    public int pageSize;

    public MyCommentRequest(long cursor, int pageSize) {
        this.cursor = cursor;
        this.pageSize = pageSize;
    }

    @Override
    public String getPath() {
        return "/api/open/user/list-video-reply.htm";
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        AuthUser authUser = AccountManager.getInstance().getUser();
        // With no signed-in user, the request goes out without authToken.
        if (authUser != null) {
            params.put("authToken", authUser.getAuthToken());
        }
        // A cursor of 0 or less is left out. For example, (0, 20) sends only pageSize=20 plus the
        // token.
        if (this.cursor > 0) {
            params.put("cursor", String.valueOf(cursor));
        }
        if (this.pageSize > 0) {
            params.put("pageSize", String.valueOf(pageSize));
        }
        return params;
    }

    public GenericPagingRsp<MyComment> fetchPage() {
        try {
            ApiResponse response = this.executeSync();
            // A null or unsuccessful response and any exception all end in null, so callers must
            // check for it.
            if (response != null && response.isSuccess()) {
                String jsonString = response.getJsonObject().getString("data");
                return JSON.parseObject(jsonString, new TypeToken<GenericPagingRsp<MyComment>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
