/*
 * Opens ClipActivity on an image file and turns its result into a ClippedImage. startClip sends
 * the source path and a label text as extras; getClipResult reads back the clipped path from the
 * result's data URI when present, else from the same __image_url__ extra, and yields null on a
 * wrong request code, a non-OK result, missing data or an empty path.
 */
package app.client.android.module.base.user.avatar;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import app.core.util.StringUtils;
import app.select.flow.ActivityResultHandler;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.user.clip.ClipActivity;

import java.io.File;

public class ClipPhotoTask extends ActivityResultHandler<ClippedImage> {

    public void startClip(File imageFile, String left) {
        // Uses the app's current activity rather than one passed in; with none, nothing starts and
        // no result is ever delivered.
        Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ClipActivity.class);
        intent.putExtra("__image_url__", imageFile.getAbsolutePath());
        intent.putExtra("__extra_left_photo_text__", left);
        // 1989: 裁剪请求码
        startForResult(1989, intent);
    }

    public final File getClipResult(int requestCode, int resultCode, Intent data) {
        if (1989 != requestCode) {
            return null;
        }
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        if (data == null) {
            return null;
        }
        Uri uri = data.getData();
        String path;
        if (uri != null) {
            path = uri.getPath();
        } else {
            path = data.getStringExtra("__image_url__");
        }
        if (StringUtils.isEmpty(path)) {
            return null;
        } else {
            return new File(path);
        }
    }

    @Override
    public void configureFilter(IntentFilter filter) {
        super.configureFilter(filter);
        filter.addDataScheme("file");
    }

    @Override
    public ClippedImage parseResult(int resultCode, Intent data) {
        final File clipResult = getClipResult(1989, resultCode, data);
        ClippedImage clippedImage = new ClippedImage();
        clippedImage.setFile(clipResult);
        return clippedImage;
    }

}
