/*
 * Manages the image attachments of a topic draft. An ImageAdapter holds the images shown on
 * screen, while the draft data holds the list that is saved. bind builds the adapter, shows the
 * draft's images and merges any image paths passed in the params. launchActivity builds the picker
 * intent and hands it to the registered ImageSelectListener. The picked paths return through
 * handleActivityResult, where syncSelectedImages reconciles adapter, draft and database before
 * refreshImages redraws. Removing an image from the adapter updates the adapter, the draft, the
 * database and the info presenter's count together.
 */
package topic.draft.presenter;

import android.content.Intent;

import app.core.util.CollectionUtils;
import app.answer.share.FileUtils;
import app.core.util.StringUtils;
import app.saturn.draft.DraftChecker;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.album.library.activity.SelectImageActivity;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.media.audio.ui.AudioRecordActivity;
import cn.callalin.android.saturn.core.db.DraftDb;
import cn.callalin.android.saturn.core.db.data.DraftData;
import cn.callalin.android.saturn.core.db.entity.DraftImageEntity;
import cn.callalin.android.saturn.core.newly.topic.mvp.model.NewTopicDraftModel;
import cn.callalin.android.saturn.core.newly.topic.mvp.view.NewTopicExtraView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NewTopicExtraPresenter extends BasePresenter2<NewTopicExtraView, NewTopicDraftModel> {
    /**
     * Set in bind. The adapter listener and most methods read it without null checks, so bind must
     * run first.
     */
    public NewTopicDraftModel draftModel;
    /**
     * Rebuilt on every bind. Its item list is what is displayed, and it can differ from the
     * draft's image list.
     */
    public ImageAdapter imageAdapter;
    /**
     * Receives the intents built by launchActivity; while it is null, launchActivity builds an
     * intent and then drops it.
     */
    public NewTopicInfoPresenter.ImageSelectListener imageSelectListener;
    /**
     * Optional; when set, it is told the adapter's size after each removal.
     */
    public NewTopicInfoPresenter infoPresenter;
    public ImageAdapter.ImageAdapterListener imageAdapterListener = new ImageAdapter.ImageAdapterListener() {

        @Override
        public void onAddClicked() {
            // handleActivityResult processes only results that carry this request code, 1988.
            NewTopicExtraPresenter.this.launchActivity(1988);
        }

        @Override
        public void onImageClicked(int i) {
        }

        @Override
        public void onImageRemoved(int i) {
            // Removes by adapter position, so i must be a valid index into the adapter list.
            final DraftImageEntity draftImageEntity = NewTopicExtraPresenter.this.imageAdapter.getItems().remove(i);
            NewTopicExtraPresenter.this.imageAdapter.notifyDataSetChanged();
            // Deleting the image from the database is handed to CallalinConfig.execute, while the
            // adapter and the draft are updated right here.
            CallalinConfig.execute(new Runnable() {
                @Override
                public void run() {
                    DraftDb.getInstance().deleteImageListById(draftImageEntity.getId());
                }
            });
            NewTopicExtraPresenter.this.draftModel.draftData.delImage(draftImageEntity);
            // Visibility follows the draft's list here (8 hides, 0 shows), while the count
            // reported below comes from the adapter's list.
            NewTopicExtraPresenter.this.view.getImageContainer().setVisibility(CollectionUtils.isEmpty(NewTopicExtraPresenter.this.draftModel.draftData.getImageList()) ? 8 : 0);
            NewTopicExtraPresenter newTopicExtraPresenter = NewTopicExtraPresenter.this;
            NewTopicInfoPresenter newTopicInfoPresenter = newTopicExtraPresenter.infoPresenter;
            if (newTopicInfoPresenter != null) {
                newTopicInfoPresenter.updateImageCount(newTopicExtraPresenter.imageAdapter.getItems().size());
            }
        }
    };

    public NewTopicExtraPresenter(NewTopicExtraView newTopicExtraView) {
        super(newTopicExtraView);
    }

    public final void launchActivity(int i) {
        Intent intent = null;
        // Code 1988 opens the image picker and 1989 opens audio recording with any saved audio
        // path. Any other code builds no intent.
        if (i == 1988) {
            Intent selectIntent = new Intent(this.view.getContext(), SelectImageActivity.class);
            selectIntent.putExtra("image_select_count", 9);
            if (this.imageAdapter.getItems() != null) {
                ArrayList<String> arrayList = new ArrayList<>();
                for (DraftImageEntity draftImageEntity : this.imageAdapter.getItems()) {
                    if (FileUtils.isFileExists(draftImageEntity.getImagePath())) {
                        arrayList.add(draftImageEntity.getImagePath());
                    }
                }
                // Allowed count = 9, minus the images already shown, plus those whose files still
                // exist and are passed as preselected. Example: 4 shown with 3 files present gives
                // 9 - 4 + 3 = 8, that is 3 preselected plus 5 new, while the missing file keeps
                // its slot.
                selectIntent.putExtra("image_select_count", (9 - this.imageAdapter.getItems().size()) + arrayList.size());
                selectIntent.putStringArrayListExtra("image_selected", arrayList);
            }
            intent = selectIntent;
        } else if (i == 1989) {
            intent = new Intent(this.view.getContext(), AudioRecordActivity.class);
            if (this.draftModel.draftData.getDraftEntity().getAudioPath() != null) {
                intent.putExtra("file_path", this.draftModel.draftData.getDraftEntity().getAudioPath());
            }
        }
        if (intent != null && this.imageSelectListener != null) {
            this.imageSelectListener.onSelectIntent(i, intent);
        }
    }

    // Adds draft images that have an uploaded URL and are not yet shown to the adapter
    public final void refreshImages() {
        // Only draft images with a non-empty image URL are shown; those without one are skipped.
        if (CollectionUtils.isNotEmpty(this.draftModel.draftData.getImageList())) {
            for (int i = 0; i < this.draftModel.draftData.getImageList().size(); i++) {
                if (StringUtils.isNotEmpty(this.draftModel.draftData.getImageList().get(i).getImageUrl())) {
                    boolean found = false;
                    int j = 0;
                    while (true) {
                        if (j >= this.imageAdapter.getItems().size()) {
                            break;
                        } else if (this.imageAdapter.getItems().get(j).getImagePath().equals(this.draftModel.draftData.getImageList().get(i).getImagePath())) {
                            found = true;
                            break;
                        } else {
                            j++;
                        }
                    }
                    if (!found) {
                        this.imageAdapter.getItems().add(this.draftModel.draftData.getImageList().get(i));
                    }
                }
            }
            this.imageAdapter.notifyDataSetChanged();
        }
        // Visibility follows the adapter list and is set even when the draft has no images.
        this.view.getImageContainer().setVisibility(CollectionUtils.isEmpty(this.imageAdapter.getItems()) ? 8 : 0);
    }

    // Drops deselected images from the adapter and the draft, and adds newly selected files to the draft
    public final List<DraftImageEntity> syncSelectedImages(List<String> list) {
        // Mutates list: paths already shown are removed from it, leaving only the new ones.
        // Example: shown [a, b] and list [b, c]; a is dropped from adapter and draft, b is taken
        // out of list, and c becomes a new draft image if its file exists.
        List<DraftImageEntity> items = this.imageAdapter.getItems();
        Iterator<DraftImageEntity> itemIterator = items.iterator();
        while (itemIterator.hasNext()) {
            DraftImageEntity item = itemIterator.next();
            if (list.contains(item.getImagePath())) {
                list.remove(item.getImagePath());
            } else {
                // Removing through the iterator keeps the loop over the adapter list valid.
                itemIterator.remove();
                if (CollectionUtils.isNotEmpty(this.draftModel.draftData.getImageList())) {
                    Iterator<DraftImageEntity> draftIterator = this.draftModel.draftData.getImageList().iterator();
                    while (draftIterator.hasNext()) {
                        DraftImageEntity draftImage = draftIterator.next();
                        if (draftImage.getImagePath().equals(item.getImagePath())) {
                            draftIterator.remove();
                            // Here the database row is deleted inline, unlike the removal done
                            // through the adapter listener.
                            DraftDb.getInstance().deleteImageListById(draftImage.getId());
                        }
                    }
                }
            }
        }
        // New entries carry only a path and go into the draft list, not the adapter; refreshImages
        // decides which of them are shown.
        for (String str : list) {
            if (FileUtils.isFileExists(str)) {
                DraftImageEntity draftImageEntity = new DraftImageEntity();
                draftImageEntity.setImagePath(str);
                if (this.draftModel.draftData.getImageList() == null) {
                    this.draftModel.draftData.setImageList(new ArrayList<>());
                }
                this.draftModel.draftData.getImageList().add(draftImageEntity);
            }
        }
        // Returns the adapter's own list after the removals.
        return items;
    }

    public void addImage(DraftImageEntity draftImageEntity) {
        // Shows the container (0) in case it was hidden while there were no images.
        if (this.view.getImageContainer().getVisibility() != 0) {
            this.view.getImageContainer().setVisibility(0);
        }
        // Only the adapter changes here; the draft's image list is left as it is.
        this.imageAdapter.getItems().add(draftImageEntity);
        this.imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void bind(NewTopicDraftModel newTopicDraftModel) {
        if (newTopicDraftModel != null) {
            this.draftModel = newTopicDraftModel;
            // The 9 matches the selection limit used in launchActivity.
            this.imageAdapter = new ImageAdapter(9);
            this.imageAdapter.setListener(this.imageAdapterListener);
            this.view.getImageContainer().setAdapter(this.imageAdapter);
            refreshImages();
            if (CollectionUtils.isNotEmpty(this.draftModel.params.images)) {
                // syncSelectedImages consumes params.images in place, then refreshImages runs
                // again to show the result.
                syncSelectedImages(this.draftModel.params.images);
                refreshImages();
            }
        }
    }

    public int handleActivityResult(int resultCode, int requestCode, Intent intent) {
        ArrayList<String> stringArrayListExtra;
        // Proceeds only with RESULT_OK (-1), request code 1988 and a non-null list of selected
        // paths; otherwise nothing changes.
        if (!(resultCode != -1 || intent == null || requestCode != 1988 || (stringArrayListExtra = intent.getStringArrayListExtra("image_selected")) == null)) {
            syncSelectedImages(stringArrayListExtra);
            refreshImages();
        }
        // Returns the draft's image count in every case, or 0 when the draft has no list.
        DraftData draftData = this.draftModel.draftData;
        if (draftData.getImageList() != null) {
            return draftData.getImageList().size();
        }
        return 0;
    }

    public void setCallback(NewTopicInfoPresenter.ImageSelectListener imageSelectListener) {
        this.imageSelectListener = imageSelectListener;
    }

    public void setListener(NewTopicInfoPresenter.InfoListener listener) {
        // InfoListener is passed straight to setCallback, so it must be a kind of
        // ImageSelectListener.
        setCallback(listener);
    }

    public void setDraftModel(NewTopicDraftModel model) {
        bind(model);
    }

    @Override
    public void unbind() {
        // The draft check runs after super.unbind, and only when a model with draft data was
        // bound.
        super.unbind();
        NewTopicDraftModel newTopicDraftModel = this.draftModel;
        if (!(newTopicDraftModel == null || newTopicDraftModel.draftData == null)) {
            DraftChecker.check(this.draftModel.draftData);
        }
    }
}
