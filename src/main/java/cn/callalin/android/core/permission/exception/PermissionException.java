package cn.callalin.android.core.permission.exception;

/**
 * A permission the page needs was refused.
 */
public class PermissionException extends Exception {

    public PermissionException(String message) {
        super(message);
    }
}
