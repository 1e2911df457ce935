package comment.manager;

public class PublishReplyListener implements java.io.Serializable {
}
