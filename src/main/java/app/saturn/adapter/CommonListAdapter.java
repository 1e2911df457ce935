package app.saturn.adapter;

import android.content.Context;
import android.view.View;

import app.shared.base.saturn.core.adapter.DataAdapter;

/**
 * The community's list adapters (likes, followers, replies) over the fetch-more controllers'
 * DataAdapter.
 */
public abstract class CommonListAdapter<T, V extends View> extends DataAdapter<T, V> {

    public CommonListAdapter(Context context) {
        super(context);
    }
}
