/*
 * Callbacks CommentListPresenter uses to deliver first and later comment pages with totals, plus
 * two kinds of failure for each load.
 */
package app.video.dialog;

import app.fragment.base.ListState;
import cn.callalin.android.framework.video.lib.common.model.entity.Comment;

import java.util.List;

public interface CommentListView2 extends ListState {
    void onLoadStart(String message);

    void onLoadError(String message);
    
    void onFirstComments(List<Comment> commentList, int total);

    void onMoreComments(List<Comment> commentList, int total);

    void onRefreshFailed(String message);

    void onLoadMoreFailed(String message);
}
