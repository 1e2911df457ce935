package cn.callalin.android.core.api.exception;

/**
 * A failed HTTP exchange: no network, a timeout, a bad status or an unreadable body.
 */
public class HttpException extends Exception {
    private int errorCode;

    public HttpException() {
        super();
    }

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
