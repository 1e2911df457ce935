package cn.callalin.android.feedback.lib.exceptions;

/**
 * Thrown when the feedback module is used before FeedbackManager.init.
 */
public class InitializeException extends RuntimeException {

    public InitializeException(String message) {
        super(message);
    }
}
