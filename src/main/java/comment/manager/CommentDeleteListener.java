package comment.manager;

/**
 * Told when a comment was deleted.
 */
public interface CommentDeleteListener {

    void onDeleted(long commentId);
}
