/*
 * Shows one image inside a crop layout and hands the cropped result back to the caller. onCreate
 * inflates the layout and wires the two buttons. It then reads the source path from the intent and
 * shows the image only when a path was found. Confirm passes the clipping and saving to
 * CallalinConfig.execute and returns the saved file with RESULT_OK. Back returns RESULT_CANCELED
 * and echoes the label text.
 */
package cn.callalin.android.saturn.core.user.clip;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import avatar.picker.AvatarImagePicker;
import app.debug.tools.ProgressDialogHelper;
import app.debug.tools.SaturnLog;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.image.avatar.view.ClipImageLayout;
import cn.callalin.android.saturn.R;

import java.io.File;

/**
 * 剪切图片
 */
public class ClipActivity extends CallalinActivity {

    public String imagePath;
    public String imageUrl;

    public TextView backText;

    public ClipImageLayout clipImageLayout;

    public String leftPhotoText = "返回";

    /**
     * The path comes from the intent data first and falls back to the "__image_url__" extra.
     * finish() does not stop this method, so the false return value is what keeps onCreate from
     * calling showImage with an empty path.
     */
    public final boolean readIntent() {
        String leftPhotoText = getIntent().getStringExtra("__extra_left_photo_text__");
        if (StringUtils.isNotEmpty(leftPhotoText)) {
            this.leftPhotoText = leftPhotoText;
        }

        imageUrl = getIntent().getStringExtra("__image_url__");

        Uri data = getIntent().getData();
        imagePath = data != null ? data.getPath() : imageUrl;
        if (StringUtils.isEmpty(imagePath)) {
            ToastUtils.showToast("未找到图片");
            finish();
        }
        return StringUtils.isNotEmpty(imagePath);
    }

    /**
     * This must run before showImage, because showImage uses backText and clipImageLayout;
     * onCreate therefore calls it before readIntent.
     */
    public final void initViews() {
        clipImageLayout = (ClipImageLayout) findViewById(R.id.clip_image);
        backText = (TextView) findViewById(R.id.user__tv_back);
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The cancel result returns the label under the same key it was read from, so the
                // caller can keep its text.
                intent.putExtra("__extra_left_photo_text__", leftPhotoText);
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });
        findViewById(R.id.user__tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clipImage();
            }
        });
    }

    public final void showImage() {
        backText.setText(leftPhotoText);
        clipImageLayout.setImageResource(new File(imagePath));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user__activity_clip_photo);

        initViews();

        if (readIntent()) {
            showImage();
        }
    }

    /**
     * The dialog is dismissed in finally, whether the work succeeds or fails.
     */
    public final void clipImage() {
        final ProgressDialog progressDialog = ProgressDialogHelper.showProgressDialog(this, "裁剪中...");

        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = clipImageLayout.clip();
                    File file = AvatarImagePicker.saveBitmapToFile(bitmap);
                    // A null file is turned into an exception so that it takes the same
                    // log-and-toast path as a failed clip.
                    if (file == null) {
                        throw new RuntimeException();
                    }

                    setResultAndFinish(file);
                } catch (Exception e) {
                    SaturnLog.logException(e);
                    ToastUtils.showToast("裁剪失败，请重试。");
                } finally {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * The file is returned both as a file URI in the data and as an absolute path under
     * "__image_url__". These are the two inputs readIntent accepts, so a result can be passed to
     * this screen again.
     */
    public final void setResultAndFinish(File file) {
        Intent intent = new Intent();
        intent.setData(Uri.fromFile(file));
        intent.putExtra("__image_url__", file.getAbsolutePath());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public String getStatName() {
        return "剪切图片页面";
    }
}
