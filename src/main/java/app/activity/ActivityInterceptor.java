package app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.core.EventTracker;

import app.callphone.CallManager;

import app.inject.view.LifecycleHelper;
import app.inject.view.ViewFinder;
import app.utils.AppUtils;
import app.core.utils.Logger;
import app.core.utils.StatisticsSender;
import app.core.util.StringUtils;

import cn.callalin.android.core.annotation.ContentView;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.stat.oort.bridge.OortBridgeUtils;

import java.util.HashMap;
import java.util.Map;

public class ActivityInterceptor implements ViewFinder {
    public Activity activity;
    public StatEvent statProvider;
    public LifecycleHelper helper;
    public boolean contentViewReady;

    public ActivityInterceptor(Activity activity, StatEvent statProvider) {
        this.activity = activity;
        this.statProvider = statProvider;
        helper = new LifecycleHelper(activity, Activity.class, this);
    }

    @Override
    public View findViewById(int id) {
        return activity.findViewById(id);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        helper.restoreState(savedInstanceState);
    }

    public void onResume() {
        CallalinConfig.updateLeaveTime();
        StatisticsSender.onPageEnd(activity, getStatName(), statProvider.getProperties());
    }

    public void onStart() {
        CallalinConfig.setCurrentActivity(activity);
        StatisticsSender.onPageStart(activity, getStatName(), statProvider.getProperties());

        final ActivityCallback activityCallback = CallalinConfig.getActivityCallback();
        if (activityCallback != null) {
            long lastLeaveTime = CallalinConfig.getLastLeaveTime();
            long startupShowTime = CallalinConfig.getStartupShowTime();
            long now = System.currentTimeMillis();

            final RemoteConfig remoteConfig = RemoteConfig.getInstance();

            if (now - startupShowTime > remoteConfig.getStartupIntervalMillis()) {
                EventTracker.logCoreClick("广告可显也");
                if (lastLeaveTime > 0 && now - lastLeaveTime > remoteConfig.getMinLeaveTimeMillis()) {
                    EventTracker.logCoreClick("此时真显也");
                    CallalinConfig.updateStartupShowTime();
                    activityCallback.onActivityFinish(activity);
                } else {
                    EventTracker.logCoreClick("此时不能显");
                }
            }
        }

        if (CallManager.getInstance().hasPendingCall()) {
            CallManager.getInstance().handlePendingCall();
        }

        reportBackgroundTime();
    }

    public final void reportBackgroundTime() {
        long lastLeaveTime = CallalinConfig.getLastLeaveTime();
        // 时间间隔, 毫秒
        long interval = System.currentTimeMillis() - lastLeaveTime;
        if (lastLeaveTime > 0 && interval > 60000) {
            // 后台运行时间 大于1分钟时才上传
            Map<String, Object> args = new HashMap<String, Object>();
            Map<String, Object> parameters = new HashMap<String, Object>();
            // 单位秒
            parameters.put("double1", interval / 1000);
            args.put("common", parameters);
            OortBridgeUtils.onEvent("advertOort", "后台运行时间", args, 0);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        CallalinConfig.setCurrentActivity(activity);
        AppUtils.attach(activity);
        if (activity.getClass().isAnnotationPresent(ContentView.class)) {
            contentViewReady = true;
            helper.setExtras(activity.getIntent().getExtras());
            View rootView = helper.createView(activity.getLayoutInflater(), null, savedInstanceState);
            activity.setContentView(rootView);
            helper.injectViews();
            helper.bindEvents();
            helper.afterViewsInjected();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (contentViewReady) {
            helper.saveState(outState);
        }
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    public final String getStatName() {
        String statName = statProvider.getStatName();
        if (StringUtils.isEmpty(statName)) {
            if (CallalinConfig.isDebug()) {
                throw new RuntimeException("此Activity没有设置名字:" + statName);
            }
            statName = activity.getClass().getSimpleName() + "@空";
            Logger.warn("jdoe", "此Activity没有设置名字:" + statName);
        }
        return statName;
    }
}
