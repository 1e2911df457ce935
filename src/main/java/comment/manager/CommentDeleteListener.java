package comment.manager;

public class CommentDeleteListener implements java.io.Serializable {
}
