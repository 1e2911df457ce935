package comment.manager;

public class ReplyChangeListener implements java.io.Serializable {
}
