/*
 * Abstract holder whose subclasses supply a View; PullListView returns one from getErrorView.
 */
package app.list.contract;

import android.view.View;

@Deprecated
public abstract class ErrorView {
    public abstract View getView();
}
