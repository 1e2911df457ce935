/*
 * Stacks a zoomable image view under a border view, both filling this layout. initViews converts
 * the horizontal padding from dp to pixels and hands the same value to both children, so both use
 * the same inset. setImageResource loads a file through ImageLoader behind a loading dialog, and
 * getCroppedBitmap returns the zoom view's clip.
 */
package cn.callalin.android.image.avatar.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import app.core.util.ToastUtils;
import app.image.ImageLoader;

import cn.callalin.android.core.config.CallalinConfig;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * 图片裁剪控件
 */
public class ClipImageLayout extends RelativeLayout {

    public ClipZoomImageView zoomImageView;
    public ClipImageBorderView borderView;
    /**
     * Starts as a dp value; the field initializer runs before the constructor body, so initViews
     * reads 20 and then replaces it with pixels, e.g. 40 at a density of 2.0.
     */
    public int horizontalPadding = 20;
    public ProgressDialog loadingDialog;

    public ClipImageLayout(Context context) {
        super(context);
        initViews(context);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Only stores the value; the children keep the padding set in initViews.
     */
    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public void setImageResource(File file) {
        if (file == null) {
            zoomImageView.setImageBitmap(null);
        } else {
            Activity activity = CallalinConfig.getCurrentActivity();
            // No dialog is shown without a current activity, and dismissLoadingDialog then finds
            // null and does nothing.
            if (activity != null) {
                loadingDialog = new ProgressDialog(activity);
                loadingDialog.setCancelable(false);
                loadingDialog.setMessage("载入中...");
                loadingDialog.show();
            }
            ImageLoader.displayImage(zoomImageView, file.getAbsolutePath(), 0, new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException error, Object model, Target target, boolean b) {
                    ToastUtils.showToast("载入失败");
                    ClipImageLayout.dismissDialog(ClipImageLayout.this);
                    // Returning false lets Glide go on with its default handling of the target in
                    // both callbacks.
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean b) {
                    ClipImageLayout.dismissDialog(ClipImageLayout.this);
                    return false;
                }
            });
        }
    }

    public static void dismissDialog(ClipImageLayout layout) {
        layout.dismissLoadingDialog();
    }

    public final void dismissLoadingDialog() {
        // Clearing the field makes repeated dismiss calls, from either callback, no-ops.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public final void initViews(Context context) {
        zoomImageView = new ClipZoomImageView(context);
        borderView = new ClipImageBorderView(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Added in this order so the border view draws on top of the image.
        addView(zoomImageView, lp);
        addView(borderView, lp);

        int mHorizontalPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, horizontalPadding, getResources().getDisplayMetrics());
        horizontalPadding = mHorizontalPadding;
        zoomImageView.setHorizontalPadding(mHorizontalPadding);
        borderView.setHorizontalPadding(mHorizontalPadding);
    }

    public Bitmap getCroppedBitmap() {
        return zoomImageView.clip();
    }

    /** The picture inside the frame, as {@link #getCroppedBitmap()}. */
    public Bitmap clip() {
        return getCroppedBitmap();
    }

}
