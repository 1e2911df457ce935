package cn.callalin.android.core.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.activity.ActivityCallback;
import app.activity.UserCityProvider;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app-wide holder of the application context, the current activity, the background executor,
 * the local broadcast manager and the launch bookkeeping. {@link CallalinApplication} fills it in
 * when the app starts.
 */
public final class CallalinConfig {
    private static final String PREFS = "core__callalin_config";

    private static Application application;
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private static long lastLeaveTime;
    private static long startupShowTime;
    private static int launchCount;
    private static String firstLaunchTime;
    private static boolean hostWhiteListEnabled = true;
    private static ActivityCallback activityCallback;
    private static UserCityProvider userCityProvider;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "callalin-" + count.getAndIncrement());
            t.setPriority(Thread.NORM_PRIORITY - 1);
            t.setDaemon(true);
            return t;
        }
    });

    private CallalinConfig() {
    }

    /**
     * Called once by the application as it starts: keeps the context and counts the launch. The
     * launch count read back by {@link #getLaunchCount()} is the number of launches before this one.
     */
    static void init(Application app) {
        application = app;
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        launchCount = prefs.getInt("launch_count", 0);
        firstLaunchTime = prefs.getString("first_launch_time", null);
        SharedPreferences.Editor editor = prefs.edit().putInt("launch_count", launchCount + 1);
        if (firstLaunchTime == null) {
            firstLaunchTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
            editor.putString("first_launch_time", firstLaunchTime);
        }
        editor.apply();
    }

    public static Application getContext() {
        return application;
    }

    public static Application getAppContext() {
        return application;
    }

    /**
     * The current activity when one is shown, else the application context.
     */
    public static Context getCurrentContext() {
        Activity activity = getCurrentActivity();
        return activity != null ? activity : application;
    }

    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public static Activity getActivity() {
        return getCurrentActivity();
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    /**
     * Runs the task on the shared background executor.
     */
    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    /**
     * Runs the task on the shared background executor; its result comes through the future.
     */
    public static <T> Future<T> submit(Callable<T> callable) {
        return EXECUTOR.submit(callable);
    }

    public static boolean isDebug() {
        return application != null
                && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static LocalBroadcastManager getLocalBroadcastManager() {
        return LocalBroadcastManager.getInstance(application);
    }

    public static LocalBroadcastManager getBroadcastManager() {
        return getLocalBroadcastManager();
    }

    public static LocalBroadcastManager getBroadcastSender() {
        return getLocalBroadcastManager();
    }

    public static String getPackageName() {
        return application.getPackageName();
    }

    /**
     * Whether this is the main app of the family, the one whose package ends in "jiakaobaodian".
     */
    public static boolean isMainApp() {
        return application != null && application.getPackageName().endsWith(".jiakaobaodian");
    }

    /**
     * How many times the app was launched before this launch; 0 on the first launch after install.
     */
    public static int getLaunchCount() {
        return launchCount;
    }

    /**
     * The time of the first launch, as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getFirstLaunchTime() {
        return firstLaunchTime;
    }

    public static long getLastLeaveTime() {
        return lastLeaveTime;
    }

    public static void updateLeaveTime() {
        lastLeaveTime = System.currentTimeMillis();
    }

    public static long getStartupShowTime() {
        return startupShowTime;
    }

    public static void updateStartupShowTime() {
        startupShowTime = System.currentTimeMillis();
    }

    public static boolean isHostWhiteListEnabled() {
        return hostWhiteListEnabled;
    }

    public static ActivityCallback getActivityCallback() {
        return activityCallback;
    }

    public static UserCityProvider getUserCityProvider() {
        return userCityProvider;
    }
}
