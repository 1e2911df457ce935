package app.account.thirdlogin;

/**
 * Told each second of a countdown, down to 0, and when it has finished.
 */
public interface CountdownListener {
    void onCountdownTick(int second);

    /**
     * By default the countdown is reset when it finishes.
     */
    default void onCountdownFinished() {
        resetCountdown();
    }

    default void resetCountdown() {
    }
}
