package app.callphone;

import android.content.Intent;
import android.net.Uri;

import cn.callalin.android.core.callphone.PhoneCallLog;
import cn.callalin.android.core.callphone.PhoneCallRequest;
import cn.callalin.android.core.config.CallalinConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Places phone calls through the dialer. A call that needs confirming waits until confirm or
 * cancel is called with its number. A placed call stays pending until the app comes back to the
 * front, when its log is uploaded.
 */
public class CallManager {
    private static final CallManager INSTANCE = new CallManager();

    private final Map<String, PhoneCallRequest> waiting = new HashMap<>();
    private PhoneCallRequest pending;
    private long callTime;

    public static CallManager getInstance() {
        return INSTANCE;
    }

    public static CallManager getCallService() {
        return INSTANCE;
    }

    public synchronized void call(PhoneCallRequest request) {
        if (request.isNeedConfirm()) {
            waiting.put(request.getPhone(), request);
        } else {
            dial(request);
        }
    }

    public synchronized void confirm(String phone) {
        PhoneCallRequest request = waiting.remove(phone);
        if (request != null) {
            dial(request);
        }
    }

    public synchronized void cancel(String phone) {
        waiting.remove(phone);
    }

    public synchronized boolean hasPendingCall() {
        return pending != null;
    }

    /**
     * Uploads the log of the pending call in the background and clears it.
     */
    public synchronized void handlePendingCall() {
        if (pending == null) {
            return;
        }
        final PhoneCallLog log = new PhoneCallLog(pending, callTime, System.currentTimeMillis());
        pending = null;
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                new CallPhoneLogUploader().uploadCallLogs(Collections.singletonList(log));
            }
        });
    }

    private void dial(PhoneCallRequest request) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + request.getPhone()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CallalinConfig.getContext().startActivity(intent);
        pending = request;
        callTime = System.currentTimeMillis();
    }
}
