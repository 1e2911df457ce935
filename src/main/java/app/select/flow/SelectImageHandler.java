/*
 * Opens the image picker through ActivityResultHandler and wraps the returned paths in
 * SelectedImages. buildIntent sends the maximum count, how many more may be picked, and any
 * already chosen paths.
 */
package app.select.flow;

import android.app.Activity;
import android.content.Intent;

import app.select.model.SelectedImages;

import cn.callalin.android.album.library.activity.SelectImageActivity;
import cn.callalin.android.core.config.CallalinConfig;

import java.util.ArrayList;

public class SelectImageHandler extends ActivityResultHandler<SelectedImages> {

    private static final String EXTRA_SELECTED_IMAGE = "image_selected";
    private static final String EXTRA_SELECTED_IMAGE_MAX_COUNT = "image_select_count";
    private static final String EXTRA_SELECTED_IMAGE_COUNT = "image_select_remain_count";

    /**
     * Returns null when CallalinConfig.getCurrentActivity() yields null.
     */
    public final Intent buildIntent(int maxCount, ArrayList<String> selectedImages) {
        Activity context = CallalinConfig.getCurrentActivity();
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(context, SelectImageActivity.class);
        intent.putExtra(EXTRA_SELECTED_IMAGE_MAX_COUNT, maxCount);
        // Remaining count is the maximum minus those already chosen, for example 9 with 3 chosen
        // gives 6 and 9 with a null list gives 9; it goes negative when more are chosen than
        // allowed.
        intent.putExtra(EXTRA_SELECTED_IMAGE_COUNT, maxCount - (selectedImages == null ? 0 : selectedImages.size()));
        if (selectedImages != null) {
            intent.putStringArrayListExtra(EXTRA_SELECTED_IMAGE, selectedImages);
        }
        return intent;
    }

    public void launch(int maxCount, ArrayList<String> selectedImages) {
        // Uses start rather than startForResult, so no request code is given here.
        super.start(buildIntent(maxCount, selectedImages));
    }

    @Override
    public SelectedImages parseResult(int resultCode, Intent data) {
        // The result code is ignored and the data must be non-null; a missing extra gives a list
        // of null, which is wrapped as is.
        ArrayList<String> images = data.getStringArrayListExtra(EXTRA_SELECTED_IMAGE);
        return new SelectedImages(images);
    }
}
