/*
 * Sets up a FetchMoreController for one adapter: the adapter serves both as the data list and as
 * the source of a list display, with an EmptyTextView for empty data and a LoadingDialogController
 * for loading.
 */
package app.list.contract.impl;

import android.content.Context;
import android.view.View;

import cn.callalin.android.comment.fetchMore.FetchMoreController;
import cn.callalin.android.comment.fetchMore.impl.FetchMoreListViewDisplayImpl;

@Deprecated
public abstract class FetchMoreBinder<T, V extends View> extends FetchMoreController<T> {
    public FetchMoreBinder(Context context, AbstractDataListAdapter<T, V> adapter) {
        super(context,
                new FetchMoreListViewDisplayImpl<>(context, adapter),
                new EmptyTextView(),
                adapter,
                new LoadingDialogController());
    }

}
