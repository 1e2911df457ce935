/*
 * Presenter for the image grid of a new-topic draft, keeping an ImageAdapter's list, the draft's
 * image list and DraftDb rows consistent. bind creates the adapter and fills it from the draft
 * through refreshImageContainer. Grid callbacks remove images, open the picker or show a
 * full-screen viewer. When the picker returns, syncImages reconciles its list of paths with what
 * is shown and stored. Launches go through the ActivityStarter from setResultListener, so that
 * must be set before anything is picked.
 */
package owners.publish.topic;

import android.content.Intent;
import android.view.View;

import app.core.util.CollectionUtils;
import app.answer.share.FileUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.saturn.draft.DraftChecker;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.album.library.activity.SelectImageActivity;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.media.audio.ui.AudioRecordActivity;
import cn.callalin.android.saturn.core.activity.ShowPhotoActivity;
import cn.callalin.android.saturn.core.db.DraftDb;
import cn.callalin.android.saturn.core.db.entity.DraftImageEntity;
import cn.callalin.android.saturn.owners.publish.model.OwnerNewTopicDraftModel;
import cn.callalin.android.saturn.owners.publish.view.OwnerNewTopicExtraView;
import cn.callalin.android.saturn.sdk.model.ImageData;

import app.owners.publish.fragment.OwnerNewTopicFragment;
import topic.draft.presenter.ImageAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TopicImageEditor extends BasePresenter2<OwnerNewTopicExtraView, OwnerNewTopicDraftModel> {
    public OwnerNewTopicDraftModel draftModel;

    public ImageAdapter imageAdapter;
    public OwnerNewTopicInfoPresenter imageCountListener;
    public OwnerNewTopicInfoPresenter.ActivityStarter resultListener;
    public OwnerNewTopicFragment topicCallback;

    public ImageAdapter.ImageAdapterListener adapterListener = new ImageAdapter.ImageAdapterListener() {
        @Override
        public void onAddImage() {
            // 1988 is the request code that launchPicker maps to the image picker.
            launchPicker(1988);
        }

        @Override
        public void onRemoveImage(int position) {
            // The entity removed from the adapter is captured, so the database delete below and
            // the draft removal refer to the same image.
            final DraftImageEntity curImage = imageAdapter.getImageList().remove(position);
            imageAdapter.notifyDataSetChanged();

            CallalinConfig.execute(new Runnable() {
                @Override
                public void run() {
                    DraftDb.getInstance().deleteImageListById(curImage.getId());
                }
            });
            draftModel.draftData.delImage(curImage);
            // Visibility here follows the draft list, while the listener is told the size of the
            // adapter list.
            view.getImageContainer().setVisibility(CollectionUtils.isEmpty(draftModel.draftData.getImageList()) ? View.GONE : View.VISIBLE);
            if (imageCountListener != null) {
                imageCountListener.onImageCountChanged(imageAdapter.getImageList().size());
            }

            if (topicCallback != null) {
                topicCallback.onImageRemoved();
            }
        }

        @Override
        public void onImageClick(int position) {
            // 用图片的网络地址展示大图
            List<ImageData> imageDatas = new ArrayList<>();
            // Images are added in adapter order, so the tapped position indexes the same image in
            // the viewer list.
            for (int i = 0; i < imageAdapter.getImageList().size(); i++) {
                DraftImageEntity image = imageAdapter.getImageList().get(i);
                imageDatas.add(new ImageData(image.getImageUrl()));
            }
            ShowPhotoActivity.launchWithImages(position, imageDatas);
        }
    };

    public TopicImageEditor(OwnerNewTopicExtraView view) {
        super(view);
    }

    /**
     * 根据返回的图片列表同步草稿中的图片
     *
     * @param imageList 返回的图片列表
     * @return 草稿中的图片数量
     */
    public int syncImages(List<String> imageList) {
        // An empty result changes nothing; the method then only reports the draft's current count,
        // or 0 when the draft has no list.
        if (CollectionUtils.isNotEmpty(imageList)) {
            syncImageEntities(imageList);
            refreshImageContainer();
        }

        if (draftModel.draftData.getImageList() != null) {
            return draftModel.draftData.getImageList().size();
        } else {
            return 0;
        }
    }

    /**
     * 去除已经删除的图片，并把新的图片加入草稿
     *
     * @param resultUrls 返回的新的图片
     * @return 当前展示的图片列表
     */
    public final List<DraftImageEntity> syncImageEntities(List<String> resultUrls) {
        // This is the adapter's own list, so removals below change what the grid holds. resultUrls
        // is also the caller's list and is changed in place.
        List<DraftImageEntity> imageEntities = imageAdapter.getImageList();
        // 不在返回列表中的图片将被删除
        Iterator<DraftImageEntity> it = imageEntities.iterator();
        while (it.hasNext()) {
            DraftImageEntity curImage = it.next();
            // Paths already shown are taken out of resultUrls, so after the loop it holds only new
            // paths. Example: shown [a, b] and returned [b, c] drop a from the grid, the draft and
            // the database, and leave [c] to add.
            if (resultUrls.contains(curImage.getImagePath())) {
                // 已添加过
                resultUrls.remove(curImage.getImagePath());
            } else {
                // 如果返回的列表中不存在了，那么进行删除
                it.remove();
                if (CollectionUtils.isNotEmpty(draftModel.draftData.getImageList())) {
                    Iterator<DraftImageEntity> draftImageIt = draftModel.draftData.getImageList().iterator();
                    while (draftImageIt.hasNext()) {
                        DraftImageEntity oldImage = draftImageIt.next();
                        if (oldImage.getImagePath().equals(curImage.getImagePath())) {
                            draftImageIt.remove();
                            // Unlike in onRemoveImage, this database delete runs directly on the
                            // calling thread.
                            DraftDb.getInstance().deleteImageListById(oldImage.getId());
                        }
                    }
                }
            }
        }
        // 要添加的图片
        for (String resultUrl : resultUrls) {
            // Paths that no longer exist as files are skipped.
            if (!FileUtils.exists(resultUrl)) continue;
            DraftImageEntity ie = new DraftImageEntity();
            ie.setImagePath(resultUrl);
            if (draftModel.draftData.getImageList() == null) {
                draftModel.draftData.setImageList(new ArrayList<DraftImageEntity>());
            }
            // New entities are added to the draft list only; refreshImageContainer copies draft
            // entries into the adapter only when they have a non-empty image URL.
            draftModel.draftData.getImageList().add(ie);
        }
        return imageEntities;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (draftModel != null && draftModel.draftData != null) {
            DraftChecker.checkDraft(draftModel.draftData);
        }
    }

    /**
     * 刷新图片列表
     */
    public final void refreshImageContainer() {
        boolean hasData = CollectionUtils.isNotEmpty(draftModel.draftData.getImageList());
        if (hasData) {
            // Each draft entry with an image URL is added to the adapter unless an adapter entry
            // has the same path, so repeated refreshes do not duplicate images.
            for (int i = 0; i < draftModel.draftData.getImageList().size(); i++) {
                if (StringUtils.isNotEmpty(draftModel.draftData.getImageList().get(i).getImageUrl())) {
                    boolean dup = false;
                    // 判断列表中是否已经添加过
                    for (int j = 0; j < imageAdapter.getImageList().size(); j++) {
                        if (imageAdapter.getImageList().get(j).getImagePath().equals(draftModel.draftData.getImageList().get(i).getImagePath())) {
                            dup = true;
                            break;
                        }
                    }
                    if (!dup) {
                        imageAdapter.getImageList().add(draftModel.draftData.getImageList().get(i));
                    }
                }
            }
            imageAdapter.notifyDataSetChanged();
        }
        // The container is hidden when the adapter list ends up empty, even if the draft holds
        // entries without URLs.
        view.getImageContainer().setVisibility(
                CollectionUtils.isEmpty(imageAdapter.getImageList()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void bind(OwnerNewTopicDraftModel model) {
        if (model == null) return;
        this.draftModel = model;

        // A fresh adapter is made on each bind and is filled from the draft by
        // refreshImageContainer.
        imageAdapter = new ImageAdapter(9);
        imageAdapter.setListener(adapterListener);
        view.getImageContainer().setAdapter(imageAdapter);
        refreshImageContainer();
    }

    public final void launchPicker(int requestCode) {
        Intent intent = null;
        switch (requestCode) {
            case 1988:
                intent = new Intent(view.getContext(), SelectImageActivity.class);
                intent.putExtra("image_select_count", 9);
                // Entries whose file exists locally are passed as preselected paths. The count
                // given to the picker is 9 minus the shown images plus those local ones, so images
                // without a local file keep their slots. With 4 shown and 3 local, the picker
                // allows 8 selections including the 3 preselected, leaving room for 5 more.
                if (imageAdapter.getImageList() != null) {
                    ArrayList<String> curImages = new ArrayList<>();
                    for (DraftImageEntity ie : imageAdapter.getImageList()) {
                        if (FileUtils.exists(ie.getImagePath())) {
                            curImages.add(ie.getImagePath());
                        }
                    }
                    intent.putExtra("image_select_count",
                            9 - imageAdapter.getImageList().size() + curImages.size());
                    intent.putStringArrayListExtra("image_selected", curImages);
                }
                break;
            case 1989:
                intent = new Intent(view.getContext(), AudioRecordActivity.class);
                // 1989 opens the audio recorder, passing the draft's existing audio path when
                // there is one.
                if (draftModel.draftData.getDraftEntity().getAudioPath() != null) {
                    intent.putExtra("file_path", draftModel.draftData.getDraftEntity().getAudioPath());
                }
                break;
        }
        // Unknown request codes leave intent null, and without an ActivityStarter nothing is
        // launched.
        if (intent != null && resultListener != null) {
            resultListener.startActivity(requestCode, intent);
        }
    }

    /**
     * 检测是否超过最大张数
     */
    public boolean checkImageCount(List<String> imageList) {
        // Returns false for an empty list and, with a toast, for more than 9 paths; 1 to 9 paths
        // pass.
        if (CollectionUtils.isEmpty(imageList)) return false;
        if (imageList.size() > 9) {
            ToastUtils.show("图片数量已到达上限9张");
            return false;
        }
        return true;
    }

    /**
     * Appends to the adapter list only and shows the container; the draft list is not changed
     * here.
     */
    public void addImage(DraftImageEntity imageEntity) {
        if (view.getImageContainer().getVisibility() != View.VISIBLE) {
            view.getImageContainer().setVisibility(View.VISIBLE);
        }
        imageAdapter.getImageList().add(imageEntity);
        imageAdapter.notifyDataSetChanged();
    }

    public void setResultListener(OwnerNewTopicInfoPresenter.ActivityStarter resultListener) {
        this.resultListener = resultListener;
    }
}
