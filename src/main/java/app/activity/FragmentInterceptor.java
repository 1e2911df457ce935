package app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.inject.view.LifecycleHelper;
import app.inject.view.ViewFinder;
import app.utils.AppUtils;
import app.core.utils.Logger;
import app.core.utils.StatisticsSender;
import app.core.util.StringUtils;

import cn.callalin.android.core.annotation.ContentView;

import java.lang.ref.WeakReference;

/**
 * 生命周期拦截器
 *
 */
public class FragmentInterceptor implements ViewFinder {
    public Fragment fragment;
    public StatEvent statProvider;
    public LifecycleHelper helper;
    public boolean contentViewReady;

    public WeakReference<View> viewRef;

    public FragmentInterceptor(Fragment fragment, StatEvent statProvider) {
        this.fragment = fragment;
        this.statProvider = statProvider;
        this.helper = new LifecycleHelper(fragment, Fragment.class, this);
        AppUtils.attach(fragment);
    }

    @Override
    public View findViewById(int id) {
        View view = viewRef.get();
        if (view != null) {
            return fragment.getView().findViewById(id);
        }
        return null;
    }

    public void onResume() {
        String statName = getStatName();
        StatisticsSender.onPageEnd(fragment.getActivity(), "片段-" + statName, statProvider.getProperties());
    }

    public void onViewCreated(View view) {
    }

    public void onPause() {
        String statName = getStatName();
        StatisticsSender.onPageStart(fragment.getActivity(), "片段-" + statName, statProvider.getProperties());
    }

    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = helper.createView(inflater, container, savedInstanceState);
        viewRef = new WeakReference<View>(rootView);
        return rootView;
    }

    public void onStart() {
    }

    public void onSaveInstanceState(Bundle outState) {
        if (contentViewReady) {
            helper.saveState(outState);
        }
    }

    public void onViewStateRestored(Bundle savedInstanceState) {
        if (contentViewReady) {
            helper.restoreState(savedInstanceState);
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        if (fragment.getClass().isAnnotationPresent(ContentView.class)) {
            contentViewReady = true;
            Intent intent = fragment.getActivity().getIntent();
            Bundle extras = null;
            if (intent != null) {
                extras = intent.getExtras();
            }
            helper.setExtras(extras);
            helper.injectViews();
            helper.bindEvents();
            helper.afterViewsInjected();
        }
    }

    public void onDestroy() {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStop() {
    }

    public final String getStatName() {
        FragmentActivity activity = fragment.getActivity();
        String activityStatName = "";
        if (activity instanceof StatEvent) {
            activityStatName = ((StatEvent) activity).getStatName() + "-";
        } else if (activity != null) {
            activityStatName = activity.getClass().getSimpleName() + "-";
        }
        String statName = statProvider.getStatName();
        if (StringUtils.isEmpty(statName)) {
            Logger.warn("jdoe", "此片段没有设置名字:" + activityStatName);
            statName = "空";
        }
        statName = activityStatName + statName;
        return statName;
    }
}
