package cn.callalin.android.core.webview.protocol;

/**
 * A protocol URL from a web page that cannot be handled.
 */
public class InvalidUrlException extends Exception {

    public InvalidUrlException(String message) {
        super(message);
    }
}
