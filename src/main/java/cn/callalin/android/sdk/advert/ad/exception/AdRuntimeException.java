package cn.callalin.android.sdk.advert.ad.exception;

/**
 * An error of the ad SDK that its callers report through their callbacks.
 */
public class AdRuntimeException extends RuntimeException {

    public AdRuntimeException(String message) {
        super(message);
    }

    public AdRuntimeException(Throwable cause) {
        super(cause);
    }

    public AdRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
