package app.comment.support;

/**
 * A page that shows an article's comments: it is told the comment count and whether commenting
 * is open.
 */
public interface CommentHost {

    void updateCommentCount(int commentCount);

    void setCommentEnabled(boolean enabled);
}
