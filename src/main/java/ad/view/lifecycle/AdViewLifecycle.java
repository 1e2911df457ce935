package ad.view.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.advert.view.AdReleasable;
import app.core.ActivityUtils;

/**
 * Releases an ad holder (such as a list adapter of flow ads) when the activity its views live in
 * is destroyed. A context that is no activity is not watched.
 */
public final class AdViewLifecycle implements Application.ActivityLifecycleCallbacks {
    public final Activity activity;
    public final AdReleasable releasable;

    public AdViewLifecycle(Context context, AdReleasable releasable) {
        this.releasable = releasable;
        this.activity = ActivityUtils.getActivity(context);
        if (activity != null) {
            activity.getApplication().registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityDestroyed(Activity destroyed) {
        if (destroyed == activity) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            releasable.release();
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }
}
