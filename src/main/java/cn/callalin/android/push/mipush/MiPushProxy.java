package cn.callalin.android.push.mipush;

import android.content.Context;

import androidx.annotation.NonNull;

import app.core.util.StringUtils;
import app.push.mipush.MiPushHelper;

import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;

import push.PushProxy;

/**
 * The MiPush channel. Its app id and key come from the meta-data MIPUSH_APP_ID and MIPUSH_APP_KEY.
 * Accept time is the complement of the silent time.
 */
public class MiPushProxy extends PushProxy {

    @Override
    public void init(@NonNull Context context) {
        super.init(context);
        if (MiPushHelper.registered) {
            return;
        }
        MiPushClient.registerPush(this.context, MiPushHelper.getScopedKey("MIPUSH_APP_ID"),
                MiPushHelper.getScopedKey("MIPUSH_APP_KEY"));
        MiPushHelper.registered = true;
        // A regId the client already has is reported at once, as the vivo channel does.
        String regId = MiPushClient.getRegId(this.context);
        if (StringUtils.isNotEmpty(regId)) {
            MiPushHelper.token = regId;
            onRegistered(regId, "xiaomi");
        }
    }

    @Override
    public void setSilentTime(int startHour, int startMinute, int endHour, int endMinute) {
        MiPushClient.setAcceptTime(context, endHour, endMinute, startHour, startMinute, null);
    }

    @Override
    public void turnOnPush() {
        MiPushClient.resumePush(context, null);
    }

    @Override
    public void turnOffPush() {
        MiPushClient.pausePush(context, null);
    }

    /**
     * Tags go through the push server, so no MiPush topic stays subscribed.
     */
    @Override
    public void subscribeTopics() {
        MiPushHelper.syncTopics(new ArrayList<String>());
    }

    @Override
    public void setBadgeNumber(int number) {
    }
}
