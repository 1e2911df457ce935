package cn.callalin.android.core.config;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import webview.router.UrlRouterHolder;

/**
 * The base Application of the platform: it fills in {@link CallalinConfig} before anything else
 * runs and keeps its current activity up to date.
 */
public class CallalinApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        CallalinConfig.init(this);
        UrlRouterHolder.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                CallalinConfig.setCurrentActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                CallalinConfig.setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (CallalinConfig.getCurrentActivity() == activity) {
                    CallalinConfig.setCurrentActivity(null);
                }
            }
        });
    }
}
