/*
 * A Runnable that passes its SplashActivity to SplashActivity.navigateNext when run, so that
 * navigation can be scheduled instead of called directly.
 */
package app.exam.bootstrap;

import cn.solvotra.android.jinrongkaoshi.SplashActivity;

public class SplashNavigateTask implements Runnable {
    public final SplashActivity activity;

    public SplashNavigateTask(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        SplashActivity.navigateNext(this.activity);
    }
}
