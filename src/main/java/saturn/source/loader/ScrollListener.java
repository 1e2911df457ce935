/*
 * Receives the top visible row's view and its position on each scroll.
 */
package saturn.source.loader;

import android.view.View;

public interface ScrollListener {
    void onItemVisible(View view, int position);
}
