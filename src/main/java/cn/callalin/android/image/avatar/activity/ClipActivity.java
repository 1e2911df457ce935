/*
 * Lets the user crop a picture and returns the crop to the caller as an activity result. onCreate
 * inflates the layout and wires the back and confirm buttons. readInput then picks the image path,
 * and showContent loads that path into the clip layout. Confirming runs startCrop, which takes the
 * cropped bitmap, writes it as a PNG in the cache directory and finishes with that file. Back or
 * cancel finishes with a cancelled result that carries the back-button text.
 */
package cn.callalin.android.image.avatar.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.core.util.StringUtils;
import app.core.util.ToastUtils;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.framework.core.R;
import cn.callalin.android.image.avatar.view.ClipImageLayout;

import java.io.File;
import java.io.FileOutputStream;

public class ClipActivity extends CallalinActivity {
    /**
     * Label for the back button; the "__extra_left_photo_text__" extra replaces it when that extra
     * is non-empty, and the label is sent back on cancel.
     */
    public String backText = "返回";
    public ClipImageLayout clipImageLayout;
    public TextView backView;
    public String imagePath;

    /**
     * Static forwarders that the anonymous listeners and the crop task use to reach the activity's
     * own methods.
     */
    public static void cancelClip(ClipActivity clipActivity) {
        clipActivity.finishWithCancel();
    }

    public static void confirmClip(ClipActivity clipActivity) {
        clipActivity.startCrop();
    }

    public static ClipImageLayout getImageLayout(ClipActivity clipActivity) {
        return clipActivity.clipImageLayout;
    }

    /**
     * The dialog cannot be cancelled, so the user cannot act while the crop runs through
     * CallalinConfig.execute. The finally block dismisses it on both success and failure.
     */
    public final void startCrop() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("裁剪中...");
        progressDialog.show();
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap croppedBitmap = ClipActivity.getImageLayout(ClipActivity.this).getCroppedBitmap();
                    File saveCroppedBitmap = ClipActivity.saveCroppedBitmap(ClipActivity.this, croppedBitmap);
                    // A null file means the bitmap was empty or nothing was written; throwing
                    // sends that case to the same toast as any other failure.
                    if (saveCroppedBitmap == null) {
                        throw new RuntimeException();
                    }
                    // Reached only after a non-null file, so a success result is set only for a
                    // file that exists and has content.
                    ClipActivity.returnCroppedFile(ClipActivity.this, saveCroppedBitmap);
                } catch (Exception unused) {
                    ToastUtils.showToast("裁剪失败，请重试。");
                } finally {
                    progressDialog.dismiss();
                }
            }
        });
    }

    public final boolean readInput() {
        String stringExtra = getIntent().getStringExtra("__extra_left_photo_text__");
        if (StringUtils.isNotEmpty(stringExtra)) {
            this.backText = stringExtra;
        }
        String stringExtra2 = getIntent().getStringExtra("__image_url__");
        // A data URI takes priority over the "__image_url__" extra; only the URI's path part is
        // kept, and it is later opened as a File.
        Uri data = getIntent().getData();
        if (data != null) {
            this.imagePath = data.getPath();
        } else {
            this.imagePath = stringExtra2;
        }
        // With no path the activity finishes, and the false return stops onCreate from calling
        // showContent with an empty path.
        if (StringUtils.isEmpty(this.imagePath)) {
            ToastUtils.showToast("未找到图片");
            finish();
        }
        return StringUtils.isNotEmpty(this.imagePath);
    }

    public final void initViews() {
        this.clipImageLayout = (ClipImageLayout) findViewById(R.id.clip_image);
        this.backView = (TextView) findViewById(R.id.user__tv_back);
        this.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipActivity.cancelClip(ClipActivity.this);
            }
        });
        findViewById(R.id.user__tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipActivity.confirmClip(ClipActivity.this);
            }
        });
    }

    public final void showContent() {
        this.backView.setText(this.backText);
        this.clipImageLayout.setImageResource(new File(this.imagePath));
    }

    public final File createCacheFile(String str) {
        // Names the file from the current time in milliseconds plus the extension, e.g. a clock
        // value of 12345 and "png" give "12345.png"; mkdirs makes sure the cache directory exists
        // first.
        String str2 = System.currentTimeMillis() + "." + str;
        File cacheDir = CallalinConfig.getContext().getCacheDir();
        cacheDir.mkdirs();
        return new File(cacheDir, str2);
    }

    @Override
    public void onBackPressed() {
        // Sets the cancelled result before super.onBackPressed finishes the activity, so the
        // caller still receives the back-button text.
        finishWithCancel();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.core__activity_clip_photo);
        // Views must be looked up before showContent, which writes to backView and
        // clipImageLayout.
        initViews();
        if (readInput()) {
            showContent();
        }
    }

    @Override
    public String getStatName() {
        return "剪切图片页面";
    }

    public final void finishWithCancel() {
        Intent intent = new Intent();
        intent.putExtra("__extra_left_photo_text__", this.backText);
        intent.setData(Uri.parse("file://"));
        setResult(0, intent);
        finish();
    }

    public static File saveCroppedBitmap(ClipActivity clipActivity, Bitmap bitmap) throws Exception {
        return clipActivity.saveBitmapToFile(bitmap);
    }

    public static void returnCroppedFile(ClipActivity clipActivity, File file) {
        clipActivity.finishWithFile(file);
    }

    public final void finishWithFile(File file) {
        Intent intent = new Intent();
        intent.setData(Uri.fromFile(file));
        intent.putExtra("__image_url__", file.getAbsolutePath());
        // -1 is Activity.RESULT_OK; the file is given both as a file URI and as an absolute path
        // under "__image_url__", the same key readInput accepts.
        setResult(-1, intent);
        finish();
    }

    public final File saveBitmapToFile(Bitmap bitmap) throws Exception {
        // A missing or zero-sized bitmap gives null without creating a file.
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return null;
        }
        File file = null;
        FileOutputStream fileOutputStream = null;
        try {
            file = createCacheFile("png");
            fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        } catch (Exception unused) {
            // 压缩失败时仍按已写入的文件内容判断
        } finally {
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        }
        // file stays null if createCacheFile threw, and that null falls through to the return; an
        // existing file of zero length also counts as a failed write.
        if (file != null) {
            if (!file.exists() || file.length() == 0) {
                return null;
            }
        }
        return file;
    }
}
