/*
 * Acts as a relay between a caller and the activity it wants to start. onCreate builds an intent
 * for the class named in "__request_activity_class__", or without a class name an intent resolved
 * by action and data alone. It copies the incoming action, extras and data onto that intent and
 * starts it with the request code from "__request_activity_request_code__", default 0. The
 * matching result goes through sendResult, which also finishes this activity; a failed start sends
 * code 0 with no data.
 */
package cn.callalin.android.image.avatar.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.config.CallalinConfig;

/**
 * Starts the requested activity and passes its result on as a broadcast with action
 * "cn.callalin.android_result".
 */
public class EmptyResultActivity extends CallalinActivity {
    public int requestCode;

    public final void sendResult(int i, Intent intent) {
        Intent intent2 = new Intent();
        intent2.setAction("cn.callalin.android_result");
        intent2.putExtra("__request_code__", this.requestCode);
        intent2.putExtra("__result_code__", i);
        if (intent != null) {
            intent2.setData(intent.getData());
            // Extras are merged after the request and result codes, so result extras with the same
            // keys would overwrite them.
            intent2.putExtras(intent);
        }
        CallalinConfig.getBroadcastSender().sendBroadcast(intent2);
        finish();
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Results for other request codes are ignored and leave this activity open.
        if (i == this.requestCode) {
            sendResult(i2, intent);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        Intent intent;
        super.onCreate(bundle);
        String stringExtra = getIntent().getStringExtra("__request_activity_class__");
        this.requestCode = getIntent().getIntExtra("__request_activity_request_code__", 0);
        try {
            if (stringExtra != null) {
                intent = new Intent(this, Class.forName(stringExtra));
            } else {
                intent = new Intent();
            }
            intent.setAction(getIntent().getAction());
            intent.putExtras(getIntent());
            intent.setData(getIntent().getData());
            startActivityForResult(intent, this.requestCode);
        } catch (Exception unused) {
            sendResult(0, null);
            finish();
        }
    }

    @Override
    public String getStatName() {
        return "中转页面";
    }
}
