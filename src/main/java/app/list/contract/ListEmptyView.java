/*
 * Abstract holder whose subclasses supply a View; PullListView returns one from getNoMoreView.
 */
package app.list.contract;

import android.view.View;

@Deprecated
public abstract class ListEmptyView {
    public abstract View getView();
}
