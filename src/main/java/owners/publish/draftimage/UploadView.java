package owners.publish.draftimage;

/**
 * Told how the upload of a draft's pictures ended.
 */
public interface UploadView {
    void onImagesUploaded();

    void onImagesUploadFailed(Exception e);
}
