/*
 * Adapts vivo's PushClient to the app's PushProxy contract. init first reports any registration id
 * the SDK already holds, then initializes the client and turns push on. Ids issued later arrive
 * through PushMessageReceiverImpl.onReceiveRegId. Silent time and badge count are no-ops, and
 * topic subscription goes through MiPushHelper rather than the vivo client.
 */
package cn.callalin.android.push.vivo;

import android.content.Context;

import androidx.annotation.NonNull;

import app.core.util.StringUtils;
import push.PushManager;
import push.PushProxy;
import app.push.mipush.MiPushHelper;
import app.push.model.PushTarget;

import cn.callalin.android.core.config.CallalinConfig;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

import java.util.ArrayList;

public class VivoPushProxy extends PushProxy {

    @Override
    public void setSilentTime(int startHour, int startMinute, int endHour, int endMinute) {

    }

    @Override
    public void init(@NonNull Context context) {
        super.init(context);
        // A held id is reported before initialize() so the manager learns of the channel without
        // waiting for the receiver callback. An empty id is skipped and left for onReceiveRegId.
        String regId = PushClient.getInstance(context).getRegId();
        if (StringUtils.isNotEmpty(regId)) {
            PushTarget pushTarget = new PushTarget(regId, "vivo");
            pushTarget.setEnabled(true);
            PushManager.getDefaultInstance().onChannelCallback(pushTarget);
        }
        PushClient.getInstance(context).initialize();
        // The state code passed to onStateChanged is ignored here, as it is in turnOnPush and
        // turnOffPush.
        PushClient.getInstance(context).turnOnPush(new IPushActionListener() {

            @Override
            public void onStateChanged(int i) {
            }
        });
    }

    @Override
    public void turnOnPush() {
        // This uses the app-wide context from the config instead of a passed-in one, so the toggle
        // needs no Context argument.
        PushClient.getInstance(CallalinConfig.getContext()).turnOnPush(new IPushActionListener() {

            @Override
            public void onStateChanged(int i) {
            }
        });
    }

    @Override
    public void turnOffPush() {
        PushClient.getInstance(CallalinConfig.getContext()).turnOffPush(new IPushActionListener() {

            @Override
            public void onStateChanged(int i) {
            }
        });
    }

    @Override
    public void subscribeTopics() {
        // One fixed topic is synced through MiPushHelper. The double-brace ArrayList is an
        // anonymous subclass that adds the topic in its instance initializer.
        MiPushHelper.syncTopics(new ArrayList<String>() {
            {
                add("backup_mipush_in_vivo");
            }
        });
    }

    @Override
    public void setBadgeNumber(int number) {
    }

}
