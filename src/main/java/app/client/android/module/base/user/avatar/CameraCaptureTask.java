/*
 * Starts the system camera with a freshly created cache file as its output target and, on return,
 * reports that file in a CapturedImage when the result is RESULT_OK, otherwise null. The target
 * file is kept in photoFile between startCapture and parseResult.
 */
package app.client.android.module.base.user.avatar;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import app.answer.share.FileUtils;
import app.select.flow.ActivityResultHandler;
import app.debug.tools.CacheDirUtils;

import cn.callalin.android.core.config.CallalinConfig;

import java.io.File;

public class CameraCaptureTask extends ActivityResultHandler<CapturedImage> {

    public File photoFile;

    /**
     * Names the file by the current time in milliseconds plus ext, so ext jpg gives <millis>.jpg
     * inside the image cache dir, which is created if absent.
     */
    public static File createImageFile(String ext) {
        String fileName = System.currentTimeMillis() + "." + ext;
        File dir = CacheDirUtils.getImageDir(CallalinConfig.getContext());
        dir.mkdirs();
        return new File(dir, fileName);
    }

    /**
     * 开始拍照
     */
    public void startCapture() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoFile = createImageFile("jpg");
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileUtils.getUriForFile(CallalinConfig.getContext(), photoFile));
        // 1990: 拍照请求码
        startForResult(1990, takePictureIntent);
    }

    public final File getCaptureResult(int requestCode, int resultCode, Intent data) {
        if (1990 != requestCode) {
            return null;
        }
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        // data is ignored: the camera writes to the EXTRA_OUTPUT target, so the result is the file
        // chosen in startCapture.
        return photoFile;
    }

    @Override
    public CapturedImage parseResult(int resultCode, Intent data) {
        final File capturedFile = getCaptureResult(1990, resultCode, data);
        CapturedImage capturedImage = new CapturedImage();
        capturedImage.setFile(capturedFile);
        return capturedImage;
    }

}
