package cn.callalin.android.core.api.exception;

/**
 * The activity, fragment or view that a callback held weakly is gone or finishing.
 */
public class WeakRefLostException extends RuntimeException {

    public WeakRefLostException() {
        super();
    }

    public WeakRefLostException(String message) {
        super(message);
    }
}
