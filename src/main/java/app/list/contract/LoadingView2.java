/*
 * Abstract holder whose subclasses supply a View; PullListView returns one from getLoadingView.
 */
package app.list.contract;

import android.view.View;

@Deprecated
public abstract class LoadingView2 {
    public abstract View getView();
}
