package cn.callalin.android.comment.common;

import cn.callalin.android.comment.api.data.CommentListJsonData;

/**
 * Hears how an article's comment lists load, and of a comment the user posted (with the article's
 * new comment count).
 */
public interface CommentListener {

    void onLoading(DataType dataType);

    void onLoaded(DataType dataType, int totalCount);

    void onLoadFail(DataType dataType, Exception e);

    void onCommentSuccess(CommentListJsonData comment, int totalCount);
}
