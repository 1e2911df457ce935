package push;

import android.content.Context;

import androidx.annotation.NonNull;

import app.push.model.PushTarget;

import java.util.HashMap;
import java.util.Map;

/**
 * One push channel (a phone maker's service or MiPush). PushManager registers it, activates it
 * once it calls back, and hands it the quiet hours of the push settings.
 */
public abstract class PushProxy {
    public Context context;
    public final Map<String, Object> registerInfo = new HashMap<>();
    public boolean quietMode;
    public int notifyType;

    /**
     * Starts the channel; its token reaches PushManager through onChannelCallback.
     */
    public void register(@NonNull Context context) {
        init(context);
    }

    public void init(@NonNull Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Called by a channel once it has its token: records it as the push id and reports the
     * channel to PushManager, as the main one when it is PushManager's provider and else as the
     * secondary one.
     */
    public void onRegistered(String token, String provider) {
        registerInfo.put("pushId", token);
        PushManager manager = PushManager.getDefaultInstance();
        PushTarget target = new PushTarget(token, provider);
        target.setEnabled(manager.pushProvider == this);
        manager.onChannelCallback(target);
    }

    public Map<String, Object> getRegisterInfo() {
        return registerInfo;
    }

    /**
     * Turns the channel on and subscribes its topics.
     */
    public void activate() {
        turnOnPush();
        subscribeTopics();
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    public void enableQuietMode() {
        quietMode = true;
    }

    public void setQuietTime(int startHour, int endHour, int startMinute, int endMinute) {
        if (quietMode) {
            setSilentTime(startHour, startMinute, endHour, endMinute);
        }
    }

    public void clearQuietMode() {
        quietMode = false;
        setSilentTime(0, 0, 0, 0);
    }

    public abstract void setSilentTime(int startHour, int startMinute, int endHour, int endMinute);

    public abstract void turnOnPush();

    public abstract void turnOffPush();

    public abstract void subscribeTopics();

    public abstract void setBadgeNumber(int number);
}
