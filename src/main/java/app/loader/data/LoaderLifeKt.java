/*
 * Ties a LoaderInnerData to Android lifecycles and tears it down again. bindLifecycle registers
 * LoaderLifecycleCallbacks on the Application for the Activity and for the Fragment's Activity,
 * and adds a ReleaseByFragment observer to the fragment's Lifecycle. release sets the released
 * flag, undoes those registrations and drops every reference the data holds. safeForEach runs an
 * action over a collection and prints an exception instead of rethrowing it.
 */
package app.loader.data;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.MainThread;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import cn.callalin.android.toutiao.framework.loader.simple.ReleaseByFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class LoaderLifeKt {
    public static final void bindLifecycle(@NotNull LoaderInnerData innerData) {
        // A released loader is never rebound, so calling bindLifecycle after release has no
        // effect.
        if (innerData.isReleased()) {
            return;
        }
        // The null check on the stored callbacks keeps repeated calls from registering a second
        // instance for the same Activity.
        if (innerData.getActivity() != null && innerData.getActivityCallbacks() == null) {
            innerData.setActivityCallbacks(new LoaderLifecycleCallbacks(innerData));
            Activity activity = innerData.getActivity();
            Application application = activity != null ? activity.getApplication() : null;
            if (application != null) {
                application.registerActivityLifecycleCallbacks(innerData.getActivityCallbacks());
            }
        }
        if (innerData.getFragment() != null) {
            Fragment fragment = innerData.getFragment();
            Application fragmentApplication;
            if (fragment != null) {
                Activity fragmentActivity = fragment.getActivity();
                Application application = null;
                if (fragmentActivity != null) {
                    application = fragmentActivity.getApplication();
                }

                fragmentApplication = application;
            } else {
                fragmentApplication = null;
            }

            // If the fragment is not attached, its Activity, and so the Application, is null. The
            // fragment callbacks are then skipped until a later call finds the fragment attached.
            if (fragmentApplication != null && innerData.getFragmentCallbacks() == null) {
                innerData.setFragmentCallbacks(new LoaderLifecycleCallbacks(innerData));
                fragmentApplication.registerActivityLifecycleCallbacks(innerData.getFragmentCallbacks());
            }

            if (innerData.getFragmentObserver() == null) {
                innerData.setFragmentObserver(new ReleaseByFragment(innerData));
            }
            // The observer is created once, but addObserver runs on every call to bindLifecycle.
            ReleaseByFragment observer = innerData.getFragmentObserver();
            if (observer != null) {
                Fragment owner = innerData.getFragment();
                if (owner != null) {
                    Lifecycle lifecycle = owner.getLifecycle();
                    if (lifecycle != null) {
                        lifecycle.addObserver(observer);
                    }
                }
            }
        }
    }

    @MainThread
    public static final void release(@NotNull LoaderInnerData innerData) {
        if (innerData.isReleased()) {
            return;
        }
        // The flag is set before anything is torn down, so a nested or second call, such as the
        // two checks in LoaderLifecycleCallbacks.onActivityDestroyed, returns at the check above.
        innerData.setReleased(true);
        if (innerData.getActivityCallbacks() != null) {
            Activity activity = innerData.getActivity();
            if (activity != null) {
                Application application = activity.getApplication();
                if (application != null) {
                    // The Activity is still stored at this point, because the owners are set to
                    // null only after every hook is removed.
                    application.unregisterActivityLifecycleCallbacks(innerData.getActivityCallbacks());
                }
            }

            innerData.setActivityCallbacks((LoaderLifecycleCallbacks) null);
        }

        ReleaseByFragment observer = innerData.getFragmentObserver();
        if (observer != null) {
            Fragment fragment = innerData.getFragment();
            if (fragment != null) {
                Lifecycle lifecycle = fragment.getLifecycle();
                if (lifecycle != null) {
                    lifecycle.removeObserver(observer);
                }
            }

            innerData.setFragmentObserver((ReleaseByFragment) null);
        }

        if (innerData.getFragmentCallbacks() != null) {
            Fragment fragment = innerData.getFragment();
            if (fragment != null) {
                Activity fragmentActivity = fragment.getActivity();
                if (fragmentActivity != null) {
                    Application application = fragmentActivity.getApplication();
                    if (application != null) {
                        application.unregisterActivityLifecycleCallbacks(innerData.getFragmentCallbacks());
                    }
                }
            }

            innerData.setFragmentCallbacks((LoaderLifecycleCallbacks) null);
        }

        // After these steps this object no longer refers to the Activity, the Fragment, the
        // fetcher, the provider or any listener.
        innerData.setActivity((Activity) null);
        innerData.setFragment((Fragment) null);
        innerData.setDataFetcher((DataFetcher) null);
        innerData.setLoadMoreCondition((LoadMoreCondition) null);
        innerData.getLoadStartListeners().clear();
        innerData.getLoadFinishListeners().clear();
        innerData.getLoadCompleteListeners().clear();
        innerData.getLoadEventListeners().clear();
        innerData.setLoaderProvider((LoaderProvider) null);
    }

    /**
     * Stops at the first exception. With items a, b and c and an action that throws on b, c is
     * never visited, and the stack trace is printed instead of propagated. Only Exception is
     * caught, so an Error still escapes.
     */
    public static final <T> void safeForEach(@NotNull Iterable<? extends T> iterable, @NotNull Function1<? super T, Unit> action) {
        try {
            for (T item : iterable) {
                action.invoke(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
