/*
 * Abstract list header whose subclasses supply the header View and take a title.
 */
package app.list.contract;

import android.view.View;

@Deprecated
public abstract class HeaderHolder {

    public abstract View getHeaderView();

    public abstract void setTitle(String title);

}
