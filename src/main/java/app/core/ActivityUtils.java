package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import app.ui.framework.mvp.ItemView;
import cn.callalin.android.core.config.CallalinConfig;

/**
 * Finds the activity behind a context or view, tells whether it is still alive, and finishes or
 * opens activities.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** The activity that the context is, or wraps; null when there is none. */
    public static Activity getActivity(Context context) {
        Context current = context;
        while (current != null) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            if (!(current instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == current) {
                return null;
            }
            current = base;
        }
        return null;
    }

    public static Activity getActivity(View view) {
        return view == null ? null : getActivity(view.getContext());
    }

    public static Activity findActivity(Context context) {
        return getActivity(context);
    }

    public static Activity findActivity(View view) {
        return getActivity(view);
    }

    /** The activity of a View, or of an ItemView's view. */
    public static Activity getActivityFromView(Object view) {
        if (view instanceof View) {
            return getActivity((View) view);
        }
        if (view instanceof ItemView) {
            return getActivity(((ItemView) view).getView());
        }
        return null;
    }

    public static boolean isActivity(Context context) {
        return getActivity(context) != null;
    }

    public static boolean isActivityContext(Context context) {
        return isActivity(context);
    }

    /** True when there is no activity, or it is finishing or destroyed. */
    public static boolean isFinished(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isFinished(Context context) {
        return isFinished(getActivity(context));
    }

    public static boolean isDestroyed(Activity activity) {
        return isFinished(activity);
    }

    public static boolean isActivityDestroyed(Activity activity) {
        return isFinished(activity);
    }

    public static boolean isDead(Activity activity) {
        return isFinished(activity);
    }

    public static void finish(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public static void finishActivity(Activity activity) {
        finish(activity);
    }

    public static boolean isAppInstalled(String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            CallalinConfig.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the launcher activity of the installed application; false when there is none. */
    public static boolean tryOpenApp(String packageName) {
        if (!isAppInstalled(packageName)) {
            return false;
        }
        Context context = CallalinConfig.getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Intent extras from a parameter text: a JSON object, or a query such as "a=1&b=2".
     * Values are kept as strings.
     */
    public static Bundle parseExtras(String param) {
        Bundle extras = new Bundle();
        if (param == null || param.trim().length() == 0) {
            return extras;
        }
        String text = param.trim();
        if (text.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(text);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    extras.putString(key, json.optString(key));
                }
            } catch (JSONException e) {
                // not JSON after all: nothing to add
            }
            return extras;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                extras.putString(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
            }
        }
        return extras;
    }
}
