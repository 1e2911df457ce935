package cn.callalin.android.saturn.core.compatible.http.exception;

/**
 * A failed community request, with the server's error code when the server gave one.
 */
public class RequestException extends Exception {
    private int errorCode;

    public RequestException() {
    }

    public RequestException(String message) {
        super(message);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
