/*
 * Extends the default item animator so that each time an animation on a presenter-backed row ends,
 * an edit-item presenter is rebound. This refreshes the row once a move or change has settled.
 */
package app.owners.publish.edit;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.mvp.BasePresenter2;
import app.fetcher.presenter.RecyclerPresenterAdapter;
import ui.holder.edit.EditItemHolder;

public class EditItemAnimator extends DefaultItemAnimator {
    @Override
    public void onAnimationFinished(RecyclerView.ViewHolder viewHolder) {
        super.onAnimationFinished(viewHolder);
        if (viewHolder instanceof RecyclerPresenterAdapter.PresenterViewHolder) {
            RecyclerPresenterAdapter.PresenterViewHolder holder = (RecyclerPresenterAdapter.PresenterViewHolder) viewHolder;
            BasePresenter2 presenter = holder.presenter;
            if (presenter instanceof EditItemHolder) {
                ((EditItemHolder) presenter).rebind();
            }
        }
    }
}
