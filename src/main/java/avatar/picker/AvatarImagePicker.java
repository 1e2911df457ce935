package avatar.picker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import app.answer.share.FileUtils;
import app.core.util.SharedPrefs;
import app.core.util.StringUtils;
import app.core.utils.Logger;
import app.debug.tools.CacheDirUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.permission.exception.PermissionException;
import cn.callalin.android.saturn.core.user.clip.ClipActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The steps of choosing a new avatar from a fragment: take a photo or pick one from the gallery,
 * cut it square on the clip screen, and read the cut picture for upload. Each step starts an
 * activity for its result; the fragment hands the result back to the matching on...Result.
 */
public final class AvatarImagePicker {

    public static final int REQUEST_SELECT_IMAGE = 1988;
    public static final int REQUEST_CLIP_IMAGE = 1989;
    public static final int REQUEST_CAPTURE_IMAGE = 1990;

    private static final String PREFS = "avatar_picker";
    private static final String KEY_CAPTURE_PATH = "capture_path";

    private AvatarImagePicker() {
    }

    public static void startSelectImage(Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, REQUEST_SELECT_IMAGE);
    }

    /**
     * The photo's file is remembered, so the result can be found again after the fragment was
     * rebuilt.
     */
    public static void startCamera(Fragment fragment) {
        File dir = CacheDirUtils.getImageDir(CallalinConfig.getContext());
        dir.mkdirs();
        File file = new File(dir, "avatar_" + System.currentTimeMillis() + ".jpg");
        SharedPrefs.putString(PREFS, KEY_CAPTURE_PATH, file.getAbsolutePath());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUriForFile(CallalinConfig.getContext(), file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        fragment.startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
    }

    public static File onSelectImageResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SELECT_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return null;
        }
        try {
            String path = FileUtils.getFilePath(CallalinConfig.getContext(), data.getData());
            return StringUtils.isEmpty(path) ? null : new File(path);
        } catch (PermissionException e) {
            Logger.log("AvatarImagePicker", "PermissionException " + e.getMessage());
            return null;
        }
    }

    public static File onCaptureResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE_IMAGE || resultCode != Activity.RESULT_OK) {
            return null;
        }
        String path = SharedPrefs.getString(PREFS, KEY_CAPTURE_PATH, null);
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        return file.exists() && file.length() > 0 ? file : null;
    }

    /**
     * Opens the clip screen on the file; leftPhotoText is the label of its left button, handed
     * back when the clip is cancelled.
     */
    public static void startClip(Fragment fragment, File file, String leftPhotoText) {
        Intent intent = new Intent(fragment.getActivity(), ClipActivity.class);
        intent.setData(Uri.fromFile(file));
        intent.putExtra("__image_url__", file.getAbsolutePath());
        if (leftPhotoText != null) {
            intent.putExtra("__extra_left_photo_text__", leftPhotoText);
        }
        fragment.startActivityForResult(intent, REQUEST_CLIP_IMAGE);
    }

    public static File onClipResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CLIP_IMAGE || resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        String path = data.getData() != null ? data.getData().getPath() : data.getStringExtra("__image_url__");
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        return file.exists() ? file : null;
    }

    public static byte[] readImageBytes(File file) throws IOException {
        return FileUtils.readBytes(file);
    }

    /**
     * Saves the cut picture as a JPEG in the image cache; null when it can't be written.
     */
    public static File saveBitmapToFile(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File dir = CacheDirUtils.getImageDir(CallalinConfig.getContext());
        dir.mkdirs();
        File file = new File(dir, "clip_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            Logger.logException("AvatarImagePicker", e);
            return null;
        }
    }
}
