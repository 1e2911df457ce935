package app.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.activity.RemoteConfig;
import app.core.util.ScreenUtils;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.update.CheckUpdateInfo;

/**
 * Tells whether a newer version of the app is offered. The offer comes with the remote
 * configuration: app_latest_version_code, app_latest_version_name, app_update_desc and
 * app_update_url; there is an update when the offered code is above the installed one.
 */
public final class UpdateChecker {

    public interface UpdateCallback {
        void onResult(boolean hasUpdate, CheckUpdateInfo checkUpdateInfo);
    }

    private static final UpdateChecker INSTANCE = new UpdateChecker();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UpdateChecker() {
    }

    public static UpdateChecker getInstance() {
        return INSTANCE;
    }

    private CheckUpdateInfo readOffer() {
        RemoteConfig config = RemoteConfig.getInstance();
        CheckUpdateInfo info = new CheckUpdateInfo();
        info.setVersionCode(config.getIntConfig("app_latest_version_code", 0));
        info.setVersionName(config.getConfig("app_latest_version_name"));
        info.setDescription(config.getConfig("app_update_desc"));
        info.setDownloadUrl(config.getConfig("app_update_url"));
        return info;
    }

    private static boolean isNewer(CheckUpdateInfo info) {
        return info.getVersionCode() > ScreenUtils.getVersionCode();
    }

    /**
     * Checks off the main thread; the callback runs on the main thread.
     */
    public void checkUpdateWithCallback(final UpdateCallback callback) {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                final CheckUpdateInfo info = readOffer();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(isNewer(info), info);
                    }
                });
            }
        });
    }

    /**
     * Checks without telling anyone; this also starts loading the remote configuration.
     */
    public void checkUpdateSilently() {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                readOffer();
            }
        });
    }

    /**
     * Checks and shows the offer in a dialog over the activity, or says the app is up to date.
     */
    public void checkUpdateWithDialog(final Activity activity) {
        checkUpdateWithCallback(new UpdateCallback() {
            @Override
            public void onResult(boolean hasUpdate, final CheckUpdateInfo info) {
                if (activity.isFinishing()) {
                    return;
                }
                if (!hasUpdate) {
                    Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setTitle("发现新版本 " + (info.getVersionName() == null ? "" : info.getVersionName()))
                        .setMessage(info.getDescription())
                        .setNegativeButton("以后再说", null)
                        .setPositiveButton("立即更新", (dialog, which) -> {
                            if (info.getDownloadUrl() != null) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getDownloadUrl())));
                            }
                        })
                        .show();
            }
        });
    }
}
