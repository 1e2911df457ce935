package comment.manager;

/**
 * The comment module's bus of detail page events; CommentManager keeps one for the module.
 */
public class DetailEventBus {
}
