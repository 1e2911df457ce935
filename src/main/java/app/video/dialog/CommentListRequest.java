/*
 * Describes a paged request for the comments on one subject. It always sends the subject type and
 * id, adds the cursor and page size only when they are set, and parses the reply into a paging
 * response of Comment items.
 */
package app.video.dialog;

import app.api.request.ApiCallback;
import app.api.request.BaseApiRequest;
import cn.callalin.android.framework.video.lib.common.model.entity.Comment;
import cn.callalin.android.framework.video.lib.common.model.entity.GenericPagingRsp;

import java.util.HashMap;
import java.util.Map;

import app.util.GenericTypeHolder;

public class CommentListRequest extends BaseApiRequest<GenericPagingRsp<Comment>> {
    private final int subjectType;
    private final long subjectId;
    private int pageSize;
    private long cursor;

    public CommentListRequest(int subjectType, long subjectId) {
        this.subjectType = subjectType;
        this.subjectId = subjectId;
    }

    @Override
    public String getPath() {
        return "/api/open/comment/list-by-page.htm";
    }

    @Override
    public Map<String, String> buildParams() {
        // The capacity of 4 covers the most entries this map can hold.
        Map<String, String> params = new HashMap<>(4);
        params.put("subjectType", String.valueOf(subjectType));
        params.put("subjectId", String.valueOf(subjectId));
        // A cursor of 0 is left out, which makes the request a first page. For example, after a
        // first page that set cursor 120, the next request sends cursor=120.
        if (cursor > 0) {
            params.put("cursor", String.valueOf(cursor));
        }
        // A page size of 0 is left out, leaving the page length to the server.
        if (pageSize > 0) {
            params.put("pageSize", String.valueOf(pageSize));
        }
        return params;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * The anonymous GenericTypeHolder subclass keeps the nested generic type, so the reply can be
     * parsed into GenericPagingRsp of Comment.
     */
    public void request(ApiCallback<GenericPagingRsp<Comment>> callback) {
        this.enqueue(new ResponseCallback<GenericPagingRsp<Comment>>(callback, new GenericTypeHolder<GenericPagingRsp<Comment>>() {}.getType()));
    }

    public void setCursor(long cursor) {
        this.cursor = cursor;
    }
}
