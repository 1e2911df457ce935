package app.shared.optimus.lib.util;

import android.view.View;

import app.format.ItemClickListener;

/**
 * Hears taps on a list row's child views; the adapter tags each such view with its row position
 * under the view's own id.
 */
public abstract class ItemActionListener implements ItemClickListener {

    @Override
    public void onClick(View v) {
        Object position = v.getTag(v.getId());
        if (position instanceof Integer) {
            onItemAction((Integer) position, v);
        }
    }

    public abstract void onItemAction(int position, View v);
}
