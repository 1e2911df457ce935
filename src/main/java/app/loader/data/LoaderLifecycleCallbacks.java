/*
 * Application-wide activity callback that releases its LoaderInnerData when the Activity owning it
 * is destroyed. That Activity is either the stored Activity itself or the one hosting the stored
 * Fragment; every other callback does nothing.
 */
package app.loader.data;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.RestrictTo;
import androidx.fragment.app.Fragment;

import app.core.utils.Logger;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class LoaderLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Shared with LoaderLifeKt, which may create one instance for the Activity and another for the
     * Fragment around the same data.
     */
    public final LoaderInnerData innerData;

    public LoaderLifecycleCallbacks(@NotNull LoaderInnerData innerData){
        this.innerData = innerData;
    }

    @Override
    public void onActivityCreated(@Nullable Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@Nullable Activity activity) {
    }

    @Override
    public void onActivityResumed(@Nullable Activity activity) {
    }

    @Override
    public void onActivityPaused(@Nullable Activity activity) {
    }

    @Override
    public void onActivityStopped(@Nullable Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@Nullable Activity activity, @Nullable Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@Nullable Activity activity) {
        // The Application reports the destruction of every Activity, so this comparison limits
        // release to the owner.
        if(Intrinsics.areEqual(this.innerData.getActivity(),activity)){
            LoaderLifeKt.release(this.innerData);
            Logger.error("InnerDataLife","LoaderInnerData release by activity in lifeCycle");
        }
        Fragment fragment =this.innerData.getFragment();
        // After a release above, the fragment is already null, so this branch finds no match for a
        // non-null activity and the second release and log do not run.
        if(Intrinsics.areEqual(fragment != null ? fragment.getActivity() : null,activity)){
            LoaderLifeKt.release(this.innerData);
            Logger.error("InnerDataLife","LoaderInnerData release by fragment in lifeCycle");
        }

    }

}
