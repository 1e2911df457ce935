package cn.callalin.android.push.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.callalin.android.push.data.PushData;

import push.PushManager;
import cn.callalin.android.push.PushStatus;

/**
 * Opened when a push notification is tapped: opens what the push points at, reports how that went,
 * and closes.
 */
public class PushActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushData pushData = (PushData) getIntent().getSerializableExtra("_push_data");
        if (pushData != null) {
            PushManager manager = PushManager.getInstance(this);
            PushStatus status = manager.openPush(this, pushData);
            manager.reportPushStatus(pushData, status);
        }
        finish();
    }
}
