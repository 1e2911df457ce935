/*
 * Loads comment pages for one subject through PagingController, which holds the shared cursor and
 * hasMore state. loadFirstPage clears that state. Each successful page runs applyResponse before
 * the view sees the comments and the new hasMore. loadNextPage reuses the cursor left by the
 * previous page, so it depends on a first page having loaded. Failures with only a message and
 * failures with an error code go to different view methods.
 */
package app.video.dialog;

import app.api.request.ApiCallback;
import app.fragment.base.PagingController;
import cn.callalin.android.framework.video.lib.common.model.entity.Comment;
import cn.callalin.android.framework.video.lib.common.model.entity.GenericPagingRsp;

public class CommentListPresenter extends PagingController<CommentListView2> {
    public void loadFirstPage(int subjectType, long subjectId) {
        // Clears the inherited paging state so a reload never carries over the previous list's
        // cursor.
        reset();
        CommentListRequest request = new CommentListRequest(subjectType, subjectId);
        // Both loads ask for 15 comments per page.
        request.setPageSize(15);
        request.request(new ApiCallback<GenericPagingRsp<Comment>>() {
            @Override
            public void onFailureMessage(String message) {
                getView().onLoadStart(message);
            }

            @Override
            public void onFailureCode(int errorCode, String message) {
                getView().onLoadError(message);
            }

            @Override
            public void onApiSuccess(GenericPagingRsp<Comment> rsp) {
                // Applied before the view callbacks, so the hasMore passed to setLoading already
                // reflects this page.
                applyResponse(rsp);
                getView().onFirstComments(rsp.getItemList(), rsp.getTotal());
                getView().setLoading(hasMore);
            }
        });
    }

    public void loadNextPage(int subjectType, long subjectId) {
        CommentListRequest request = new CommentListRequest(subjectType, subjectId);
        request.setPageSize(15);
        // The cursor is the one stored by the last applyResponse. While it is 0,
        // CommentListRequest sends no cursor at all.
        request.setCursor(cursor);
        request.request(new ApiCallback<GenericPagingRsp<Comment>>() {
            @Override
            public void onFailureMessage(String message) {
                getView().onRefreshFailed(message);
            }

            @Override
            public void onFailureCode(int errorCode, String message) {
                getView().onLoadMoreFailed(message);
            }

            @Override
            public void onApiSuccess(GenericPagingRsp<Comment> rsp) {
                applyResponse(rsp);
                getView().onMoreComments(rsp.getItemList(), rsp.getTotal());
                getView().setLoading(hasMore);
            }
        });
    }

}
