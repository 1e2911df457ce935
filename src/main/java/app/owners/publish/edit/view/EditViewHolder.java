package app.owners.publish.edit.view;

import android.view.View;

import app.ui.framework.mvp.ItemView;

/**
 * The view of one row of the advanced topic editor.
 */
public class EditViewHolder implements ItemView {
    public final View itemView;

    public EditViewHolder(View itemView) {
        this.itemView = itemView;
    }

    @Override
    public View getView() {
        return itemView;
    }
}
