package app.inject.view;

import android.view.View;

/**
 * Where injected views are looked up: an activity's window or a fragment's view.
 */
public interface ViewFinder {
    View findViewById(int id);
}
