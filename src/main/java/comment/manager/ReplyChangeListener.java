package comment.manager;

/**
 * Told when a reply of a comment changed (was deleted).
 */
public interface ReplyChangeListener {

    void onReplyChanged(long commentId, long replyId);
}
