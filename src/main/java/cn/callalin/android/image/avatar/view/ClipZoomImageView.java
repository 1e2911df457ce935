package cn.callalin.android.image.avatar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The picture of the picture cutter: it can be moved with one finger and zoomed with two, and
 * always covers the square frame (see {@link ClipImageBorderView}); {@link #clip()} cuts out what
 * the frame shows.
 */
public class ClipZoomImageView extends AppCompatImageView {

    private static final float MAX_SCALE_FACTOR = 4f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private int horizontalPadding;
    private float minScale = 1f;
    private float lastX;
    private float lastY;
    private int lastPointerCount;
    private boolean fitted;

    public ClipZoomImageView(Context context) {
        this(context, null);
    }

    public ClipZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = currentScale();
                float factor = detector.getScaleFactor();
                if (scale * factor < minScale) {
                    factor = minScale / scale;
                } else if (scale * factor > minScale * MAX_SCALE_FACTOR) {
                    factor = minScale * MAX_SCALE_FACTOR / scale;
                }
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitted = false;
        fit();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            fitted = false;
        }
        fit();
    }

    /** Scales the picture to cover the frame and centres it. */
    private void fit() {
        Drawable drawable = getDrawable();
        if (fitted || drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float side = frameSide();
        minScale = Math.max(side / drawable.getIntrinsicWidth(), side / drawable.getIntrinsicHeight());
        matrix.reset();
        matrix.postScale(minScale, minScale);
        matrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * minScale) / 2f,
                (getHeight() - drawable.getIntrinsicHeight() * minScale) / 2f);
        setImageMatrix(matrix);
        fitted = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        int count = event.getPointerCount();
        float x = 0;
        float y = 0;
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        if (count != lastPointerCount) {
            lastX = x;
            lastY = y;
            lastPointerCount = count;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                matrix.postTranslate(x - lastX, y - lastY);
                keepFrameCovered();
                setImageMatrix(matrix);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastPointerCount = 0;
                break;
            default:
                break;
        }
        return true;
    }

    /** The cut-out square of the picture, at the size it has on screen. */
    public Bitmap clip() {
        int side = (int) frameSide();
        if (side <= 0 || getDrawable() == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-horizontalPadding, -(getHeight() - side) / 2f);
        draw(canvas);
        return bitmap;
    }

    private float frameSide() {
        return getWidth() - 2f * horizontalPadding;
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Moves the picture back so no part of the frame is left uncovered. */
    private void keepFrameCovered() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        float side = frameSide();
        float left = horizontalPadding;
        float top = (getHeight() - side) / 2f;
        float dx = 0;
        float dy = 0;
        if (rect.left > left) {
            dx = left - rect.left;
        } else if (rect.right < left + side) {
            dx = left + side - rect.right;
        }
        if (rect.top > top) {
            dy = top - rect.top;
        } else if (rect.bottom < top + side) {
            dy = top + side - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }
}
