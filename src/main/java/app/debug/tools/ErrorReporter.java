package app.debug.tools;

/**
 * Reports a state that the data should never have (e.g. a car vote without two cars) to the log,
 * without stopping the app.
 */
public class ErrorReporter {

    public static void reportError(String message) {
        SaturnLog.logException(new IllegalStateException(message));
    }
}
