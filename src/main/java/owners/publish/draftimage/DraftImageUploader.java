/*
 * Uploads a draft's images through ApiExecutor and reports the result to an UploadView. upload
 * wraps the draft id and entities in an UploadTask. The task's request turns each entity that has
 * a non-empty image URL into an UploadImageParam and sends them all in one DraftImageService call.
 * On success or failure the task reaches back to this uploader with get(), which forwards to the
 * view's matching callback.
 */
package owners.publish.draftimage;

import app.core.util.StringUtils;
import app.common.android.core.api.request.ApiCallback2;
import app.core.httpclient.api.ApiExecutor;
import app.client.android.saturn.owners.publish.draft.DraftImageService;

import cn.callalin.android.saturn.core.db.entity.DraftImageEntity;
import cn.callalin.android.saturn.owners.publish.sweep.upload.UploadImageParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传草稿中的图片
 */
public class DraftImageUploader {

    /**
     * Receives both outcome callbacks; it is set once in the constructor and never replaced.
     */
    private UploadView view;

    public DraftImageUploader(UploadView view) {
        this.view = view;
    }

    public void upload(String draftId, List<DraftImageEntity> imageEntities) {
        ApiExecutor.execute(new UploadTask(this,draftId, imageEntities));
    }

    public void onUploadSuccess() {
        view.onImagesUploaded();
    }

    public void onUploadFailure(Exception e) {
        view.onImagesUploadFailed(e);
    }

    /**
     * The class is static, so its only link back to the uploader is the invoker passed to super
     * and read back with get().
     */
    public static final class UploadTask extends ApiCallback2<DraftImageUploader, Void> {

        private String draftId;
        private List<DraftImageEntity> imageEntities;

        public UploadTask(DraftImageUploader invoker,String draftId, List<DraftImageEntity> imageEntities) {
            super(invoker);
            this.draftId = draftId;
            this.imageEntities = imageEntities;
        }

        @Override
        public void onApiSuccess(Void result) {
            get().onUploadSuccess();
        }

        @Override
        public void onApiFailure(Exception exception) {
            // The base class handles the failure first, and only then is the view told.
            super.onApiFailure(exception);
            get().onUploadFailure(exception);
        }

        @Override
        public Void request() throws Exception {
            // Entities with an empty URL are skipped. For example, three entities where the second
            // has no URL give a list of two params. If every URL is empty, an empty list is still
            // sent.
            List<UploadImageParam> uploadImagePramsList = new ArrayList<UploadImageParam>();
            int size = imageEntities.size();
            for (int i = 0; i < size; i++) {
                if (StringUtils.isNotEmpty(imageEntities.get(i).getImageUrl())) {
                    UploadImageParam imageParam = new UploadImageParam();
                    imageParam.url = imageEntities.get(i).getImageUrl();
                    imageParam.width = imageEntities.get(i).getWidth();
                    imageParam.height = imageEntities.get(i).getHeight();

                    uploadImagePramsList.add(imageParam);
                }
            }
            new DraftImageService().uploadImages(draftId,uploadImagePramsList);
            // The result type is Void, so there is nothing to return.
            return null;
        }
    }
}
