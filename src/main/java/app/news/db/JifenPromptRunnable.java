package app.news.db;

import android.app.Activity;

import cn.callalin.android.qichetoutiao.lib.detail.LoginGetJifenDialogActivity;

/**
 * Posted to the UI thread. It opens the login reward prompt and records the time and count that
 * JifenLoginCallback uses to limit how often it appears.
 */
public class JifenPromptRunnable implements Runnable {
    /**
     * Creates an instance of JifenPromptRunnable.
     *
     * @param callback an instance of JifenLoginCallback
     * @param countValue a value for maintain counter
     */
    public JifenPromptRunnable(JifenLoginCallback callback, int countValue) {
        this.callback = callback;
        this.count = countValue;
    }

    @Override
    public void run() {
        Activity activity = callback.activity;
        if (activity != null) {
            // show reward dialog
            LoginGetJifenDialogActivity.start(activity);
            // update property to UserConfig
            String curTime = System.currentTimeMillis() + "";
            // Stored as a decimal string in milliseconds; JifenLoginCallback parses it with
            // Long.parseLong.
            UserConfig.putUserGene("show_loginAddJifen_time", curTime);
            UserConfig.putUserGene("show_loginAddJifen_count", count + "");
        }
    }

    public final JifenLoginCallback callback;
    public final int count;
}
