/*
 * Wraps the delete call for one comment, which is sent as the single "id" form parameter. It can
 * run in two ways. request enqueues the call and reports through an ApiCallback. isDeleted blocks
 * and returns the boolean result directly.
 */
package app.video.dialog;

import app.api.request.ApiCallback;
import app.api.request.BaseApiRequest;
import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.framework.video.lib.common.model.entity.BooleanResultRsp;

import java.util.HashMap;
import java.util.Map;

import app.util.GenericTypeHolder;

public class CommentDeleteRequest extends BaseApiRequest<BooleanResultRsp> {
    private final long commentId;

    public CommentDeleteRequest(long commentId) {
        this.commentId = commentId;
    }

    @Override
    public String getPath() {
        return "/api/open/comment/delete.htm";
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> paramMap = new HashMap<>(1);
        paramMap.put("id", String.valueOf(commentId));
        return paramMap;
    }

    public void request(ApiCallback<BooleanResultRsp> callback) {
        // The anonymous GenericTypeHolder subclass keeps the full generic type at runtime, so the
        // response can be parsed into BooleanResultRsp.
        enqueue(new ResponseCallback<>(callback, new GenericTypeHolder<BooleanResultRsp>() {}.getType()));
    }

    /**
     * Blocks on executeSync. It returns true only when the response is non-null, is marked
     * successful and carries a payload whose result is true. Any exception while executing or
     * parsing is printed and yields false.
     */
    public boolean isDeleted() {
        try {
            ApiResponse response = executeSync();
            if (response != null && response.isSuccess()) {
                BooleanResultRsp data = response.getData(BooleanResultRsp.class);
                return data.isResult();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
