package app.owners.publish.edit.upload;

import android.app.Activity;

import app.common.android.core.api.request.ApiCallback2;
import app.core.httpclient.api.ApiExecutor;
import app.owners.publish.edit.EditAdapter;

import cn.callalin.android.core.api.ImageUploadResult;
import cn.callalin.android.saturn.owners.publish.advance.model.AbsEditBaseModel;
import cn.callalin.android.saturn.owners.publish.advance.model.EditImageModel;

import java.io.File;
import java.util.List;

/**
 * Puts the pictures picked in the rich editor into its list as image rows and uploads each one;
 * a row gets its url (and the size the server reports) once its upload has finished.
 */
public class ImageUploader {

    private final Activity activity;
    private final EditAdapter adapter;

    public ImageUploader(Activity activity, EditAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    /**
     * @param index     where the pictures go
     * @param isReplace true: the picture at index is replaced by the first picked one
     */
    @SuppressWarnings("unchecked")
    public void onPermissionResult(int index, List<String> images, boolean isReplace) {
        if (images == null || images.isEmpty()) {
            return;
        }
        List<AbsEditBaseModel> models = adapter.getModels();
        if (isReplace && index >= 0 && index < models.size() && models.get(index) instanceof EditImageModel) {
            EditImageModel image = (EditImageModel) models.get(index);
            image.imgPath = images.get(0);
            image.url = null;
            upload(image);
            adapter.notifyDataSetChanged();
            insertImages(index + 1, images.subList(1, images.size()));
            return;
        }
        insertImages(index, images);
    }

    @SuppressWarnings("unchecked")
    public void insertImages(int index, List<String> images) {
        if (images == null || images.isEmpty() || activity == null || activity.isFinishing()) {
            return;
        }
        List<AbsEditBaseModel> models = adapter.getModels();
        int position = Math.max(0, Math.min(index, models.size()));
        for (String path : images) {
            EditImageModel image = new EditImageModel();
            image.imgPath = path;
            image.dataList = models;
            models.add(position++, image);
            upload(image);
        }
        adapter.notifyDataSetChanged();
    }

    private void upload(EditImageModel image) {
        ApiExecutor.execute(new UploadTask(this, image));
    }

    private void onUploaded(EditImageModel image, String imgPath, ImageUploadResult result) {
        // A picture replaced while it was uploading keeps the newer picture's upload.
        if (result == null || !imgPath.equals(image.imgPath)) {
            return;
        }
        image.url = result.getUrl();
        image.width = result.getWidth();
        image.height = result.getHeight();
        adapter.notifyDataSetChanged();
    }

    private static final class UploadTask extends ApiCallback2<ImageUploader, ImageUploadResult> {

        private final EditImageModel image;
        private final String imgPath;

        UploadTask(ImageUploader invoker, EditImageModel image) {
            super(invoker);
            this.image = image;
            this.imgPath = image.imgPath;
        }

        @Override
        public ImageUploadResult request() throws Exception {
            return new app.saturn.api.ImageUploader().upload(new File(imgPath));
        }

        @Override
        public void onApiSuccess(ImageUploadResult result) {
            get().onUploaded(image, imgPath, result);
        }
    }
}
