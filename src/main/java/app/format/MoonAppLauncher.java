package app.format;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentManager;

/**
 * Opens a page in a companion app ("moon" component). When that app is not installed, or can't open the page,
 * the callback hears it (onError), and the caller shows the page its own way.
 */
public class MoonAppLauncher {

    /** What to open and where to ask; the caller overrides what happens when the app can't open it. */
    public static class MoonLaunchCallback {
        public final String installMessage;
        public final String title;
        public final Uri uri;
        public final FragmentManager fragmentManager;
        public final int type;

        public MoonLaunchCallback(String installMessage, String title, Uri uri, FragmentManager fragmentManager, int type) {
            this.installMessage = installMessage;
            this.title = title;
            this.uri = uri;
            this.fragmentManager = fragmentManager;
            this.type = type;
        }

        public void onError(String task, String message) {
        }

        public void onCancel(String task) {
        }
    }

    /** Opens callback.uri in the app of packageName; appId names the component the task is for. */
    public static void launch(Context context, String packageName, String appId, MoonLaunchCallback callback) {
        Intent intent = new Intent(Intent.ACTION_VIEW, callback.uri).setPackage(packageName);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            callback.onError(appId, callback.installMessage);
            return;
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            callback.onError(appId, e.getMessage());
        }
    }
}
