package cn.callalin.android.feedback.lib.exceptions;

/**
 * Thrown when FeedbackManager.init is given a context that is not the app's CallalinApplication.
 */
public class ApplicationException extends RuntimeException {

    public ApplicationException(String message) {
        super(message);
    }
}
