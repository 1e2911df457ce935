/*
 * Shows the photo list in a five-column RecyclerView. After each bind the list holds the picked
 * photos and, while fewer than five are picked, one "ADD" placeholder at index 0 that carries how
 * many more may be picked. The list belongs to the bound PhotoGridModel and is changed in place,
 * so getSelectedPhotos is how callers read photos without the placeholder. A delete removes the
 * item from that list and rebinds, which works out the placeholder again.
 */
package app.feedback.post.presenter;

import androidx.recyclerview.widget.GridLayoutManager;

import app.feedback.post.PhotoItemAdapter;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.feedback.lib.feedbackpost.model.PhotoGridModel;
import cn.callalin.android.feedback.lib.feedbackpost.model.PhotoItemModel;
import cn.callalin.android.feedback.lib.feedbackpost.view.PhotoGridView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PhotoGridPresenter extends BasePresenter2<PhotoGridView, PhotoGridModel> {
    public PhotoGridModel photoGridModel;

    public PhotoItemAdapter photoAdapter;

    public OnCountChangedListener countListener;

    public PhotoGridPresenter(PhotoGridView view) {
        super(view);

        photoAdapter = new PhotoItemAdapter();

        // With nested scrolling off, the grid moves with its scrolling parent instead of scrolling
        // by itself.
        view.getRecycleView().setNestedScrollingEnabled(false);
        view.getRecycleView().setLayoutManager(new GridLayoutManager(view.getContext(), 5));
        view.getRecycleView().setAdapter(photoAdapter);
        photoAdapter.setDeleteListener(new PhotoItemPresenter.OnPhotoDeleteListener() {
            @Override
            public void onDelete(PhotoItemModel model) {
                // Rebinding the same model strips the placeholder and adds it back, so its
                // remaining count is updated after a delete.
                photoGridModel.getPhotoItemModelList().remove(model);
                bind(photoGridModel);
            }
        });
    }

    //是否可以添加图片
    public final boolean canAddPhoto(List<PhotoItemModel> photoItemModelList) {
        // Runs after the placeholder was stripped, so size is the photo count: 4 photos allow a
        // placeholder, 5 do not. The loop also stops a second placeholder.
        if (photoItemModelList.size() >= 5) {
            return false;
        }
        for (PhotoItemModel itemModel : photoItemModelList) {
            if ("ADD".equals(itemModel.getUrl())) {
                return false;
            }
        }

        return true;
    }

    //剩余可选图片数量
    public final int remainingCount() {
        // Only reached from insertAddPlaceholder with fewer than five photos listed, so it yields
        // 1 to 5. With 2 photos it gives 3.
        return 5 - photoGridModel.getPhotoItemModelList().size();
    }

    /**
     * Returns a new list without the placeholder. The items are the same objects, so changes
     * uploadPhotos makes to them show in the grid's model too.
     */
    public List<PhotoItemModel> getSelectedPhotos() {
        Iterator<PhotoItemModel> iterator = photoGridModel.getPhotoItemModelList().iterator();
        List<PhotoItemModel> list = new ArrayList<>();
        while (iterator.hasNext()) {
            PhotoItemModel itemModel = iterator.next();
            if ("ADD".equals(itemModel.getUrl())) {
                continue;
            }
            list.add(itemModel);
        }
        return list;
    }

    // the add placeholder is only ever kept at the head of the list
    public final void removeAddPlaceholder() {
        // Stripping it first means the count listener and canAddPhoto see photos only.
        Iterator<PhotoItemModel> iterator = photoGridModel.getPhotoItemModelList().iterator();
        if (iterator.hasNext() && "ADD".equals(iterator.next().getUrl())) {
            iterator.remove();
        }
    }

    @Override
    public void bind(PhotoGridModel model) {
        if (model == null) {
            return;
        }
        photoGridModel = model;
        removeAddPlaceholder();
        if (countListener != null) {
            // Fired between strip and insert, so the count leaves out the placeholder. A null list
            // reports 0.
            countListener.onCountChanged(model.getPhotoItemModelList() == null ? 0 : model.getPhotoItemModelList().size());
        }
        insertAddPlaceholder(model.getPhotoItemModelList());
        // The adapter is given the same list instance the model holds.
        photoAdapter.setItems(photoGridModel.getPhotoItemModelList());
    }

    public final void insertAddPlaceholder(List<PhotoItemModel> photoItemModelList) {
        if (!canAddPhoto(photoItemModelList)) {
            return;
        }
        PhotoItemModel photoItemModel = new PhotoItemModel();
        photoItemModel.setUrl("ADD");
        photoItemModel.setCanSelectCount(remainingCount());
        photoGridModel.getPhotoItemModelList().add(0, photoItemModel);
    }

    public interface OnCountChangedListener {
        void onCountChanged(int selectedCount);
    }
}
