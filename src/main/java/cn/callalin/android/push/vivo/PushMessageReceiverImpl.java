/*
 * Receives the vivo push SDK's callbacks. A tapped notification has its params parsed into push
 * data, and the start of the push activity is handed to the UI thread tagged "vivo". A new
 * registration id is wrapped as an enabled "vivo" push target and reported to the default
 * PushManager.
 */
package cn.callalin.android.push.vivo;

import android.content.Context;

import app.core.utils.Logger;
import app.core.util.ToastUtils;
import push.PushManager;
import app.push.model.PushTarget;
import app.push.util.PushUtils;
import app.push.vivo.VivoPushHelper;

import cn.callalin.android.push.data.PushData;

import com.alibaba.fastjson.JSON;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class PushMessageReceiverImpl extends OpenClientPushMessageReceiver {

    /**
     * 通知被点击后的回调，在主线程中处理推送数据。
     *
     * @param context       应用上下文
     * @param uPSNotificationMessage 通知消息，相关参数在UPSNotificationMessage内
     */
    @Override
    public void onNotificationMessageClicked(final Context context, UPSNotificationMessage uPSNotificationMessage) {
        // The message id and the params map, serialized with fastjson, are logged before any
        // parsing.
        Logger.debug("PushMessageReceiverImpl", "通知点击 msgId " + uPSNotificationMessage.getMsgId() + " ;customContent=" + JSON.toJSONString(uPSNotificationMessage.getParams()));
        // Parsing runs on the callback's own thread, and only the activity start below is posted
        // to the UI thread. pushData is final so the anonymous Runnable can capture it.
        final PushData pushData = VivoPushHelper.parsePushData(uPSNotificationMessage.getParams());
        ToastUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((PushUtils) null).startPushActivity(context, pushData, "vivo");
            }
        });
    }

    /**
     * 获取RegID成功的回调方法，将RegID交给推送管理。
     *
     * @param context 应用上下文
     * @param regId   设备regid
     */
    @Override
    public void onReceiveRegId(Context context, String regId) {
        Logger.info("PushMessageReceiverImpl", "vivo PushToken = " + regId);
        // This builds the same enabled "vivo" target that VivoPushProxy.init builds from an id the
        // SDK already holds, so both paths report the channel the same way.
        PushTarget pushTarget = new PushTarget(regId, "vivo");
        pushTarget.setEnabled(true);
        PushManager.getDefaultInstance().onChannelCallback(pushTarget);
    }
}
