package cn.callalin.android.share.refactor.exceptions;

/**
 * The app a share channel needs is not installed.
 */
public class UnInstallSpecifiedPackageException extends Exception {

    public UnInstallSpecifiedPackageException(String message) {
        super(message);
    }

    public UnInstallSpecifiedPackageException(Throwable cause) {
        super(cause);
    }
}
