/*
 * A Runnable with an empty run method; running it has no effect.
 */
package app.favorite.sync;

public class SyncRunnable implements Runnable {

    @Override
    public void run() {
    }
}
