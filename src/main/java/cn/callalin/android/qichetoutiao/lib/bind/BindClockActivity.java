package cn.callalin.android.qichetoutiao.lib.bind;

import android.app.Activity;
import android.content.Intent;

import app.moon.MoonManager;
import app.moon.trigger.EventTrigger;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * The timed bind of the news home page: when the moon trigger of its bind key is due, it opens as a
 * bind notice does (the news app, else the bound app's download) and closes. No file names its key;
 * it is taken as "bind_clock".
 */
public class BindClockActivity extends BindDispatchActivity {
    public static final String BIND_KEY = "bind_clock";

    public static void checkAndLaunch() {
        Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!MoonManager.getInstance().checkTrigger(activity, new EventTrigger(BIND_KEY, 1))) {
            return;
        }
        Intent intent = new Intent(activity, BindClockActivity.class);
        intent.putExtra("bind_key", BIND_KEY);
        activity.startActivity(intent);
    }
}
