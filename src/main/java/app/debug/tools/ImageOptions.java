package app.debug.tools;

/**
 * Display options a caller may hand to {@link ImageLoader}; the loader builds its request options
 * itself, so none are read.
 */
public class ImageOptions {
}
