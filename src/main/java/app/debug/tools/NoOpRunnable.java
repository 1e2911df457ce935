/*
 * Provides a Runnable whose run returns at once without doing anything.
 */
package app.debug.tools;

public final class NoOpRunnable implements Runnable {

    @Override
    public void run() {
        // do nothing
    }
}
