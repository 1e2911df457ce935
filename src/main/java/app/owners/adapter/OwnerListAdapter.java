package app.owners.adapter;

import app.client.android.saturn.owners.list.adapter.ListAdapter;

/**
 * The owners' list rows under the name the board list uses: the ad slot, whether it reloads and
 * the new style.
 */
public class OwnerListAdapter extends ListAdapter {

    public OwnerListAdapter(int adId, boolean autoReload, boolean newStyle) {
        super(adId, autoReload, newStyle);
    }
}
