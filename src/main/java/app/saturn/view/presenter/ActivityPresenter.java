/*
 * Presenter constructed from a weak reference to an Activity; ActivityPresenterListener receives
 * instances of it.
 */
package app.saturn.view.presenter;

import android.app.Activity;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

public final class ActivityPresenter {
    public ActivityPresenter(@NotNull WeakReference<Activity> activity){
    }
}
