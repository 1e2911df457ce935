package cn.callalin.android.qichetoutiao.lib.bind;

import android.app.Activity;
import android.os.Bundle;

import app.moon.trigger.EventTrigger;

import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;

/**
 * Opened from a bind notification: opens the news app, else downloads the app bound to the notice's
 * bind key (the bind_key extra), and closes.
 */
public class BindDispatchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String bindKey = getIntent().getStringExtra("bind_key");
        if (bindKey != null) {
            OpenWithToutiaoManager.openWithConfig(this, new EventTrigger(bindKey, 1));
        }
        finish();
    }
}
