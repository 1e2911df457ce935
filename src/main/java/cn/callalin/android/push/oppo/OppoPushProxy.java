package cn.callalin.android.push.oppo;

import android.content.Context;

import androidx.annotation.NonNull;

import app.core.util.StringUtils;
import app.push.mipush.MiPushHelper;
import app.push.oppo.OppoPushHelper;

import com.heytap.msp.push.HeytapPushManager;

import java.util.ArrayList;

import push.PushProxy;

/**
 * The OPPO channel, registered with the app key and secret of the manifest's meta-data.
 */
public class OppoPushProxy extends PushProxy {

    @Override
    public void init(@NonNull Context context) {
        super.init(context);
        OppoPushHelper.init(this.context);
        HeytapPushManager.register(this.context, OppoPushHelper.getAppKey(this.context),
                OppoPushHelper.getAppSecret(this.context), null);
        // A register id the client already has is reported at once, as the vivo channel does.
        String regId = HeytapPushManager.getRegisterID();
        if (StringUtils.isNotEmpty(regId)) {
            onRegistered(regId, "oppo");
        }
    }

    @Override
    public void setSilentTime(int startHour, int startMinute, int endHour, int endMinute) {
    }

    @Override
    public void turnOnPush() {
        HeytapPushManager.resumePush();
    }

    @Override
    public void turnOffPush() {
        HeytapPushManager.pausePush();
    }

    /**
     * Topics go through the MiPush helper with one fixed topic, like the vivo channel.
     */
    @Override
    public void subscribeTopics() {
        ArrayList<String> topics = new ArrayList<>();
        topics.add("backup_mipush_in_oppo");
        MiPushHelper.syncTopics(topics);
    }

    @Override
    public void setBadgeNumber(int number) {
    }
}
