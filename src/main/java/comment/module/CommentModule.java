package comment.module;

/**
 * The comment module, created once when CommentManager sets up its parts.
 */
public class CommentModule {
}
