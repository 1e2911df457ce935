/*
 * Offers three choices for supplying a license image: take a photo, pick one from the album, or
 * cancel. Both pickers are started from the host activity. Their results come back through
 * onActivityResult, which stores a single image path in selectedImagePath. finishWithResult then
 * returns that path to the caller, or a cancel if there is none. Every path through
 * onActivityResult and the cancel button ends by closing the host activity.
 */
package app.owners.certification.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import app.core.util.CollectionUtils;
import app.answer.share.FileUtils;
import app.core.util.StringUtils;

import app.ui.card.fragment.BaseRootFragment;
import cn.callalin.android.album.library.activity.SelectImageActivity;
import cn.callalin.android.saturn.R;

import java.io.File;
import java.util.ArrayList;

public class LicenseUploadFragment extends BaseRootFragment
        implements View.OnClickListener {

    /**
     * These codes are how onActivityResult tells camera results from album results.
     */
    private static final int REQUEST_CODE_SELECT_ALBUM = 0x8802;
    private static final int REQUEST_CODE_SELECT_CAMERA = 0x8801;

    /**
     * Kept between takePhoto and the camera result, because the camera writes into this file
     * rather than returning a path.
     */
    public File photoFile = null;
    public String selectedImagePath = null;

    @Override
    public int getLayoutResId() {
        return R.layout.saturn__fragment_owners_certification_license;
    }

    public final void bindClickListeners() {
        findViewById(R.id.tv_take_photo).setOnClickListener(this);
        findViewById(R.id.tv_open_album).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    public final void updatePathFromPhotoFile() {
        // The path is taken only if the camera actually wrote the file; otherwise any earlier
        // value stays.
        if (photoFile != null && photoFile.exists()) {
            selectedImagePath = photoFile.getPath();
        }
    }

    public final void openAlbum() {
        Intent imagePicker = new Intent(getActivity(), SelectImageActivity.class);
        imagePicker.putExtra("image_select_count", 1);
        // Nothing is preselected, and the picker is limited to one image.
        imagePicker.putStringArrayListExtra("image_selected", null);
        getActivity().startActivityForResult(imagePicker, REQUEST_CODE_SELECT_ALBUM);
    }

    public final void takePhoto() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The file name is the current time in milliseconds; a call at 1234 ms gives 1234.jpg in
        // the public DCIM directory.
        photoFile = new File(dir.getPath(), System.currentTimeMillis() + ".jpg");

        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUriForFile(getContext(), photoFile));
        getActivity().startActivityForResult(takePhotoIntent, REQUEST_CODE_SELECT_CAMERA);
    }

    @Override
    public void onViewCreated2(View view, Bundle savedInstanceState) {
        bindClickListeners();
    }

    public final void handleAlbumResult(Intent data) {
        ArrayList<String> list = data.getStringArrayListExtra("image_selected");
        // A null or empty selection leaves selectedImagePath unchanged.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        selectedImagePath = list.get(0);
    }

    /**
     * A non-empty path is returned as a one-item list under the same key the album picker uses.
     * Otherwise the result is RESULT_CANCELED with no data.
     */
    public final void finishWithResult() {
        Intent intent = new Intent();
        if (StringUtils.isNotEmpty(selectedImagePath)) {
            ArrayList<String> data = new ArrayList<>();
            data.add(selectedImagePath);
            intent.putStringArrayListExtra("image_selected", data);
            getActivity().setResult(Activity.RESULT_OK, intent);
        } else {
            getActivity().setResult(Activity.RESULT_CANCELED);
        }
        getActivity().finish();
        // Passing zero for both animations closes the activity without a transition.
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK, including a cancelled camera, closes the screen right away.
        if (resultCode != Activity.RESULT_OK) {
            finishWithResult();
            return;
        }

        if (requestCode == REQUEST_CODE_SELECT_CAMERA) {
            updatePathFromPhotoFile();
        } else if (requestCode == REQUEST_CODE_SELECT_ALBUM) {
            handleAlbumResult(data);
        }

        // An unknown request code still finishes, with whatever path is already stored.
        finishWithResult();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_take_photo) {
            takePhoto();
        } else if (id == R.id.tv_open_album) {
            openAlbum();
        } else if (id == R.id.tv_cancel) {
            // Cancel reuses finishWithResult, so it only returns a cancel if no path has been
            // stored.
            finishWithResult();
        }
    }

    @Override
    public String getStatName() {
        return "认证引导";
    }
}
