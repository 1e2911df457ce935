package cn.callalin.android.core.api.exception;

/**
 * A request that could not be made or answered inside the app: a bad argument, an empty body or response.
 */
public class InternalException extends Exception {
    public InternalException() {
        super();
    }

    public InternalException(String message) {
        super(message);
    }

    public InternalException(Throwable cause) {
        super(cause);
    }
}
