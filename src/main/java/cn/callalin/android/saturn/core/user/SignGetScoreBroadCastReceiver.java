package cn.callalin.android.saturn.core.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.debug.tools.SaturnLog;
import app.saturn.api.ScoreApi;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * After the user signs in for the day (the sign-in broadcast), fetches the user's score, which the
 * sign-in has raised, and keeps it.
 */
public class SignGetScoreBroadCastReceiver extends BroadcastReceiver {
    public static volatile int lastScore = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    lastScore = new ScoreApi().getScore();
                } catch (Exception e) {
                    SaturnLog.logException(e);
                }
            }
        });
    }
}
