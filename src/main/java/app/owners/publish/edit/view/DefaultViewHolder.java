package app.owners.publish.edit.view;

import android.view.ViewGroup;

/**
 * A row of the editor with no content of its own, only its buttons and add menu.
 */
public class DefaultViewHolder extends EditItemViewHolder {
    public DefaultViewHolder(ViewGroup parent) {
        super(parent);
    }
}
