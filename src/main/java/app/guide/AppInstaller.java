/*
 * Tracks APK installs started here and reacts to package install, replace and uninstall events.
 * installApk launches the system installer and remembers the package's appId and ruleId in
 * installingApps. When the package later shows up, onAppInstalled or onAppReplaced call
 * markInstalled, which flags the matching App as installed, saves it, and consumes that remembered
 * entry to record an install statistic. onAppUninstalled flips the flags the other way. Each event
 * handler ends by handing the package name to every non-null registered StateListener.
 */
package app.guide;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.core.utils.Logger;
import app.moon.AppResourceMapping;
import app.moon.MoonManager;
import download.StateListener;
import app.moon.storage.AppDatabase;
import app.moon.util.AppStatistics;
import lib.common.app.moon.util.StrategyUtils;

import cn.callalin.android.moon.entity.App;
import cn.callalin.android.moon.entity.AppStrategy;
import cn.callalin.android.moon.entity.InstallingAppInfo;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppInstaller {
    public final MoonManager manager;
    /**
     * Keyed by package name. installApk fills it and markInstalled drains it, so each started
     * install yields at most one "install" statistic.
     */
    public final Map<String, InstallingAppInfo> installingApps = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so the notification loops can iterate while listeners are added or removed.
     */
    public final List<StateListener> listeners = new CopyOnWriteArrayList<>();

    public AppInstaller(MoonManager manager) {
        this.manager = manager;
    }

    public void addListener(StateListener listener) {
        // Duplicates are skipped, so a listener registered twice is still called once per event.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(StateListener listener) {
        this.listeners.remove(listener);
    }

    public void onAppReplaced(Context context, String packageName, List<App> apps) {
        // A null or empty package name ends the call at once, and no listener is notified.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        Logger.log("Moon", "app replaced : " + packageName);
        markInstalled(context, packageName, apps);

        for (StateListener listener : this.listeners) {
            if (listener != null) {
                listener.onError(packageName);
            }
        }
    }

    public void onAppUninstalled(Context context, String packageName, List<App> apps) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        Logger.log("Moon", "app uninstall : " + packageName);
        // When the manager knows no app for the package, nothing is saved or recorded and only the
        // listeners are notified.
        App app = this.manager.findAppByPackage(packageName);
        if (app != null) {
            app.setUninstalled(true);
            app.setInstalled(false);
            AppDatabase.getInstance().saveApp(app);
            // The value findEventId returns for the app's "install" event is passed along with the
            // "uninstall" event.
            long spendTime = AppStatistics.findEventId("install", app.getAppId());
            AppStatistics.recordEvent("uninstall", spendTime, app.getAppId(), 1);
        }

        for (StateListener listener : this.listeners) {
            if (listener != null) {
                listener.onComplete(packageName);
            }
        }
    }

    public void onAppInstalled(Context context, String packageName, List<App> apps) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        Logger.log("Moon", "app install : " + packageName);
        markInstalled(context, packageName, apps);

        for (StateListener listener : this.listeners) {
            if (listener != null) {
                listener.onCancel(packageName);
            }
        }
    }

    public boolean installApk(Context context,
                              String packageName,
                              String apkPath,
                              long appId, long ruleId) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the installer start even when the given context is not an Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            File file = new File(apkPath);
            Uri apkUri = null;
            if (Build.VERSION.SDK_INT >= 24) {
                String auth = context.getPackageName() + ".moon.FILE_PROVIDER";
                apkUri = FileProvider.getUriForFile(context, auth, file);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }

            // This is stored before startActivity so markInstalled can later recover appId and
            // ruleId for the package. A second call for the same package replaces the earlier
            // entry.
            installingApps.put(packageName, new InstallingAppInfo(appId, ruleId));
            context.startActivity(i);
            AppStatistics.recordEvent("install-start", ruleId, appId, 1);
            return true;
        } catch (Exception e) {
            Logger.logError("Moon", e);
        }
        return false;
    }

    /**
     * Synchronized, so concurrent calls on one installer run one at a time. The apps list must be
     * non-null because it is iterated directly.
     */
    public final synchronized void markInstalled(Context context, String packageName, List<App> apps) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        for (App app : apps) {
            if (!TextUtils.isEmpty(app.getPackageName())) {
                // Only the first active app with this package is considered. The break stops the
                // search even when that app is already installed, so a repeated event saves
                // nothing twice.
                if (app.isActive() && app.getPackageName().equals(packageName)) {
                    if (!app.isInstalled()) {
                        app.setInstalled(true);
                        app.setUninstalled(false);
                        app.setInstallPercent(100);
                        AppDatabase.getInstance().saveApp(app);
                        AppStrategy strategy = StrategyUtils.findStrategy(app);
                        if (strategy != null) {
                            StrategyUtils.notifyInstalled(app.getAppName(), AppResourceMapping.findActivityClass(strategy.getType()));
                        }
                    }
                    break;
                }
            }
        }

        // Removing the entry makes the statistic one-shot: a second markInstalled for the same
        // package finds nothing and records nothing.
        InstallingAppInfo info = installingApps.remove(packageName);
        if (info != null) {
            AppStatistics.recordEvent("install", info.getRuleId(), info.getAppId(), 1);
            // 保存监听安装状态信息
            MoonManager.saveInstallInfo(context, packageName, info.getAppId(), info.getRuleId());
        }
    }
}
