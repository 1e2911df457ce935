package app.span.like;

/**
 * Declares no methods, so it serves only as a type to implement and test for.
 */
public interface LikeTag {
}
