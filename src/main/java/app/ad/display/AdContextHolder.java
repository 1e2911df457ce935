/*
 * Picks the Context for showing an ad from whichever host the holder was built with: an Activity,
 * a platform Fragment or an AndroidX Fragment. getContext tries them in that order. It returns the
 * activity as is, or a fragment's host activity only when ActivityUtils reports it alive.
 * Otherwise it falls back to the context held by AdSdk.instance. All fields are public and
 * non-final, so callers can swap the host after construction.
 */
package app.ad.display;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import androidx.annotation.RestrictTo;
import androidx.fragment.app.FragmentActivity;

import ad.facade.AdCallback;
import app.advert.core.AdSdk;
import app.advert.util.ActivityUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AdContextHolder {

    @Nullable
    public AdCallback adConfig;
    @Nullable
    public Activity activity;
    @Nullable
    public Fragment fragment;
    @Nullable
    public androidx.fragment.app.Fragment supportFragment;

    public AdContextHolder(@Nullable Activity activity, @Nullable Fragment fragment, @Nullable androidx.fragment.app.Fragment supportFragment) {
        this.activity = activity;
        this.fragment = fragment;
        this.supportFragment = supportFragment;
    }

    /**
     * Activity-only form; both fragment fields are left null.
     */
    public AdContextHolder(@Nullable Activity activity) {
        this(activity, null, null);
    }

    @Nullable
    public final Activity getActivity() {
        return this.activity;
    }

    @Nullable
    public final AdCallback getAdConfig() {
        return this.adConfig;
    }

    @Nullable
    public final Fragment getFragment() {
        return this.fragment;
    }

    @Nullable
    public final androidx.fragment.app.Fragment getSupportFragment() {
        return this.supportFragment;
    }

    // Kotlin default-arguments constructor: bits of mask mark omitted fragments
    public AdContextHolder(Activity activity, Fragment fragment, androidx.fragment.app.Fragment supportFragment, int mask, DefaultConstructorMarker marker) {
        // For example, mask 6 (bits 2 and 4) drops both fragments, giving the same holder as the
        // one-argument constructor, while mask 0 keeps every argument.
        this(activity, (mask & 2) != 0 ? null : fragment, (mask & 4) != 0 ? null : supportFragment);
    }

    /**
     * Unlike the fragment branches, a non-null activity is returned without the isAlive check, so
     * a finished activity still takes priority over a live fragment.
     */
    @NotNull
    public final Context getContext() {
        Activity currentActivity = this.activity;
        if (currentActivity != null) {
            if (currentActivity != null) {
                return currentActivity;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        // A fragment whose host activity is not alive, or is null because it is detached, is
        // skipped, and the search moves on to the support fragment.
        if (this.fragment != null) {
            Fragment currentFragment = this.fragment;
            Activity hostActivity = currentFragment != null ? currentFragment.getActivity() : null;
            ActivityUtils activityUtils = ActivityUtils.INSTANCE;
            if (activityUtils.isAlive(hostActivity)) {
                if (hostActivity != null) {
                    return hostActivity;
                }
                Intrinsics.throwNpe();
                throw null;
            }
        }
        if (this.supportFragment != null) {
            androidx.fragment.app.Fragment currentSupportFragment = this.supportFragment;
            FragmentActivity supportHostActivity = currentSupportFragment != null ? currentSupportFragment.getActivity() : null;
            ActivityUtils activityUtils = ActivityUtils.INSTANCE;
            if (activityUtils.isAlive(supportHostActivity)) {
                if (supportHostActivity != null) {
                    return supportHostActivity;
                }
                Intrinsics.throwNpe();
                throw null;
            }
        }
        // Reached when no host yields a usable activity, so callers always get some context back.
        return AdSdk.instance.getContext();
    }
}
