package cn.callalin.android.push.huawei;

import android.content.Context;

import androidx.annotation.NonNull;

import app.core.util.StringUtils;
import app.push.mipush.MiPushHelper;
import app.push.util.PushUtils;

import cn.callalin.android.core.config.CallalinConfig;

import com.huawei.hms.aaid.HmsInstanceId;

import java.util.ArrayList;

import push.PushProxy;

/**
 * The Huawei channel. The token is fetched off the main thread with the HMS app id of the
 * manifest's meta-data.
 */
public class HuaweiPushProxy extends PushProxy {

    @Override
    public void init(@NonNull Context context) {
        super.init(context);
        final String appId = PushUtils.readMetaData(this.context, "com.huawei.hms.client.appid", "appid=");
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String token = HmsInstanceId.getInstance(HuaweiPushProxy.this.context).getToken(appId, "HCM");
                    if (StringUtils.isNotEmpty(token)) {
                        onRegistered(token, "huawei");
                    }
                } catch (Exception e) {
                    // No token: the channel stays unregistered until the next launch.
                }
            }
        });
    }

    @Override
    public void setSilentTime(int startHour, int startMinute, int endHour, int endMinute) {
    }

    @Override
    public void turnOnPush() {
    }

    @Override
    public void turnOffPush() {
    }

    /**
     * Topics go through the MiPush helper with one fixed topic, like the vivo channel.
     */
    @Override
    public void subscribeTopics() {
        ArrayList<String> topics = new ArrayList<>();
        topics.add("backup_mipush_in_huawei");
        MiPushHelper.syncTopics(topics);
    }

    @Override
    public void setBadgeNumber(int number) {
    }
}
