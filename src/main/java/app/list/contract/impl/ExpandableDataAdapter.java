/*
 * Base for expandable list adapters that also keep a DataList of items; subclasses must add and
 * remove header and footer views themselves.
 */
package app.list.contract.impl;

import android.view.View;
import android.widget.BaseExpandableListAdapter;

import app.list.contract.DataList;

@Deprecated
public abstract class ExpandableDataAdapter<T> extends BaseExpandableListAdapter implements DataList<T> {

    public abstract void addHeaderView(View headerView);

    public abstract void addFooterView(View footerView);

    public abstract void removeFooterView(View footerView);

}
