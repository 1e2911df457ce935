package cn.callalin.android.share.refactor.exceptions;

/**
 * Sharing was asked for before ShareManager was initialized.
 */
public class InitException extends RuntimeException {

    public InitException(String message) {
        super(message);
    }
}
