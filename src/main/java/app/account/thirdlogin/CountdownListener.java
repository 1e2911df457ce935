package app.account.thirdlogin;

/**
 * Told each second of a countdown, down to 0, and when it has finished.
 */
public interface CountdownListener {
    void onCountdownTick(int second);

    default void onCountdownFinished() {
    }
}
