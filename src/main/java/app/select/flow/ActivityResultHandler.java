package app.select.flow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.topic.report.EmptyResultActivity;

/**
 * Starts a page for a result from anywhere, without an activity's onActivityResult: the pass-through page
 * {@link EmptyResultActivity} starts the target and broadcasts its result, which this handler parses and
 * hands to its listener. A handler that is not persisted stops listening after its first result; release
 * stops it in any case.
 */
public abstract class ActivityResultHandler<T> {

    /**
     * Told the parsed result of the page.
     */
    public interface ResultListener<T> {
        void onResult(T result);
    }

    public interface ResultCallback<T> extends ResultListener<T> {
    }

    public interface Callback<T> extends ResultListener<T> {
    }

    public final boolean persisted;
    public ResultListener<T> resultListener;
    public int requestCode = -1;
    public boolean registered;

    public final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("__request_code__", Integer.MIN_VALUE) != requestCode) {
                return;
            }
            if (!persisted) {
                release();
            }
            T result = parseResult(intent.getIntExtra("__result_code__", Activity.RESULT_CANCELED), intent);
            if (resultListener != null) {
                resultListener.onResult(result);
            }
        }
    };

    public ActivityResultHandler() {
        this(false);
    }

    public ActivityResultHandler(boolean persisted) {
        this.persisted = persisted;
    }

    public abstract T parseResult(int resultCode, Intent data);

    /**
     * Sets up the filter that the result broadcasts are received with; a handler whose results
     * carry data adds its scheme here.
     */
    public void configureFilter(IntentFilter filter) {
    }

    public void setResultListener(ResultListener<T> listener) {
        this.resultListener = listener;
    }

    public void setCallback(ResultListener<T> callback) {
        this.resultListener = callback;
    }

    public void start(Intent intent) {
        startForResult(0, intent);
    }

    /**
     * Does nothing for a null intent or when no page is open.
     */
    public void startForResult(int requestCode, Intent intent) {
        Activity activity = CallalinConfig.getCurrentActivity();
        if (intent == null || activity == null) {
            return;
        }
        this.requestCode = requestCode;
        if (!registered) {
            IntentFilter filter = new IntentFilter("cn.callalin.android_result");
            configureFilter(filter);
            CallalinConfig.getLocalBroadcastManager().registerReceiver(resultReceiver, filter);
            registered = true;
        }
        Intent passThrough = new Intent(activity, EmptyResultActivity.class);
        passThrough.setAction(intent.getAction());
        passThrough.setData(intent.getData());
        if (intent.getExtras() != null) {
            passThrough.putExtras(intent.getExtras());
        }
        if (intent.getComponent() != null) {
            passThrough.putExtra("__request_activity_class__", intent.getComponent().getClassName());
        }
        passThrough.putExtra("__request_activity_request_code__", requestCode);
        activity.startActivity(passThrough);
    }

    public void release() {
        if (registered) {
            CallalinConfig.getLocalBroadcastManager().unregisterReceiver(resultReceiver);
            registered = false;
        }
    }
}
