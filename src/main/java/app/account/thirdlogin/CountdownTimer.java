package app.account.thirdlogin;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts seconds down on the main thread, such as the wait before another SMS code may be asked
 * for. Starting again restarts the count.
 */
public class CountdownTimer {
    private final CountdownListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int remaining;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            listener.onCountdownTick(remaining);
            if (remaining <= 0) {
                listener.onCountdownFinished();
                return;
            }
            remaining--;
            handler.postDelayed(this, 1000L);
        }
    };

    public CountdownTimer(CountdownListener listener) {
        this.listener = listener;
    }

    public void start(int seconds) {
        handler.removeCallbacks(tick);
        remaining = seconds;
        tick.run();
    }
}
