package cn.callalin.android.share.refactor.exceptions;

/**
 * The share parameters miss something the share needs, such as its place key, type or channel.
 */
public class IllegalParamsException extends RuntimeException {

    public IllegalParamsException(String message) {
        super(message);
    }
}
