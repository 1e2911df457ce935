/*
 * Recycler adapter for the photo grid. Each row gets a PhotoItemView and a PhotoItemPresenter, and
 * the delete listener stored here is handed to each presenter when it is created.
 */
package app.feedback.post;

import android.view.ViewGroup;

import app.feedback.post.presenter.PhotoItemPresenter;
import app.fetcher.presenter.RecyclerPresenterAdapter;
import app.ui.mvp.BasePresenter2;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.feedback.lib.feedbackpost.model.PhotoItemModel;
import cn.callalin.android.feedback.lib.feedbackpost.view.PhotoItemView;

public class PhotoItemAdapter extends RecyclerPresenterAdapter<PhotoItemModel> {

    public PhotoItemPresenter.OnPhotoDeleteListener deleteListener;

    @Override
    public ItemView createView(ViewGroup parent, int viewType) {
        return PhotoItemView.newInstance(parent);
    }

    @Override
    public BasePresenter2 createPresenter(ItemView itemView, int viewType) {
        // The listener is copied at creation time, so setDeleteListener has to run before rows are
        // built. Presenters made earlier keep the old value.
        PhotoItemPresenter presenter = new PhotoItemPresenter((PhotoItemView) itemView);
        presenter.setDeleteListener(deleteListener);

        return presenter;
    }

    public void setDeleteListener(PhotoItemPresenter.OnPhotoDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }
}
