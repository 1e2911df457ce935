package app.core.util;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import app.permission.PermissionFragment;
import app.permission.callback.PermissionsResultListener;
import app.permission.settings.SettingsIntentProvider;
import cn.callalin.android.core.config.CallalinConfig;

/**
 * Checks and requests runtime permissions, and opens the settings pages for them.
 */
public final class PermissionUtils {

    private static final String FRAGMENT_TAG = "permission_fragment";

    private PermissionUtils() {
    }

    public static boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(CallalinConfig.getContext(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isGranted(String permission) {
        return hasPermission(permission);
    }

    public static boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions through a headless fragment of the activity; the listener gets
     * one result.
     */
    public static void request(Activity activity, PermissionsResultListener listener, String... permissions) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FragmentManager manager = activity.getFragmentManager();
        PermissionFragment fragment = (PermissionFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        fragment.startRequest(listener, permissions);
    }

    public static void requestPermissions(Activity activity, PermissionsResultListener listener, String... permissions) {
        request(activity, listener, permissions);
    }

    public static void requestPermission(Activity activity, PermissionsResultListener listener, String permission) {
        request(activity, listener, permission);
    }

    /** Opens this application's page of the system settings. */
    public static void openAppSettings(Context context) {
        Context ctx = context != null ? context : CallalinConfig.getContext();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + ctx.getPackageName()));
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    /** Opens the settings page where the user grants permissions. */
    public static void openPermissionSettings(Context context) {
        Context ctx = context != null ? context : CallalinConfig.getContext();
        Intent intent = new SettingsIntentProvider(ctx).getIntent();
        if (intent == null) {
            openAppSettings(ctx);
        } else {
            ctx.startActivity(intent);
        }
    }

    public static void openSettings(Context context) {
        openPermissionSettings(context);
    }
}
