package app.common.android.jifen.lib;

/**
 * Whether the sign-in bonus dialog is held back: a host that shows its own sign-in result sets
 * filtering; by default the dialog shows.
 */
public class SignInDialogFilterManager {
    private static final SignInDialogFilterManager INSTANCE = new SignInDialogFilterManager();

    public volatile boolean filtering;

    public static SignInDialogFilterManager getInstance() {
        return INSTANCE;
    }

    public boolean shouldFilter() {
        return filtering;
    }
}
