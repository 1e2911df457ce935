package app.inject.view;

import android.view.View;

/**
 * Where LifecycleHelper finds the views that it injects: an activity's or a fragment's views.
 */
public interface ViewFinder {
    View findViewById(int id);
}
