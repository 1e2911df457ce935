/*
 * Registers a broadcast receiver on the app context as soon as it is constructed. Each
 * school-change broadcast is forwarded to the listener as a SchoolInfo built from two string
 * extras. Broadcasts that fail SchoolHelper.isValidSchool, or that arrive while no listener is
 * set, are dropped. unregister releases the registration and nulls the receiver, so repeated calls
 * do nothing.
 */
package app.saturn.channel.subscribe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.sdk.model.SchoolInfo;

/**
 * 主要用于接收驾校改变的广播
 */
public class SchoolChangeReceiver {
    // 驾校改变广播的action
    private static final String TAG = "com.handsgo.jiakao.android.core.ACTION_DRIVE_SCHOOL_CHANGED_FOR_REMOTE_CALL";
    //  intent携带数据标志，驾校名称和驾校code
    private static final String EXTRA_NAME = "extra_remote_extra_school_name";
    private static final String EXTRA_CODE = "extra_remote_extra_school_code";
    public SchoolChangeBroadcastReceiver receiver;

    public SchoolChangeListener listener;

    public SchoolChangeReceiver() {
        receiver = new SchoolChangeBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(TAG);
        // Registration happens in the constructor, so each instance adds its own receiver until
        // unregister is called.
        CallalinConfig.getAppContext().registerReceiver(receiver, intentFilter);
    }

    public void setListener(SchoolChangeListener listener) {
        this.listener = listener;
    }

    public void unregister() {
        if (receiver != null) {
            CallalinConfig.getAppContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * This is an inner, non-static class, so onReceive reads the enclosing instance's current
     * listener.
     */
    public class SchoolChangeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (listener != null) {
                SchoolInfo info = new SchoolInfo();

                String schoolName = intent.getStringExtra(EXTRA_NAME);
                String schoolCode = intent.getStringExtra(EXTRA_CODE);

                info.setSchoolName(schoolName);
                info.setSchoolCode(schoolCode);

                // Rejects missing, zero or non-numeric codes and empty names. A "-1" code with a
                // name still passes.
                if(!SchoolHelper.isValidSchool(info)) {
                    return;
                }

                listener.onUpdateSchool(info);
            }
        }
    }

    public interface SchoolChangeListener {

        void onUpdateSchool(SchoolInfo info);

    }

}
