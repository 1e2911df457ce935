/*
 * Lets the user pan, pinch-zoom and double-tap-zoom an image behind a square crop window, and
 * snapshots that window as a bitmap. The window is inset horizontalPadding from each side and
 * centred vertically. centerImage derives verticalPadding so that the window's height equals its
 * width. Every transform goes through the shared matrix: after each scale or translate,
 * constrainTranslation shifts the image so it leaves no gap inside the window on any axis where it
 * covers the window, and setImageMatrix then applies the matrix. Each layout pass runs
 * centerImage, which resets the matrix and sets baseScale, DOUBLE_TAP_SCALE and MAX_SCALE.
 */
package cn.callalin.android.saturn.core.user.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import app.core.utils.Logger;

public class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
    public static final String TAG = ClipZoomImageView.class.getSimpleName();
    // 初始化的缩放值
    public float baseScale = 1.0f;

    /**
     * Only horizontalPadding is set from outside; verticalPadding is computed. With a 1080x1920
     * view and a padding of 40, the window is 1000 wide and verticalPadding = (1920 - 1000) / 2 =
     * 460.
     */
    public int horizontalPadding;
    public int verticalPadding;
    /**
     * These hold the centroid of all pointers at the previous event, and drag distances are
     * measured from it.
     */
    public float lastCenterX;
    public float lastCenterY;
    public int touchSlop;
    public boolean isDragging;
    /**
     * This is compared with the current pointer count so the centroid is reset when a finger is
     * added or lifted, which avoids a jump.
     */
    public int lastPointerCount;
    // 从matrix取到的矩阵值
    public final float[] matrixValues = new float[9];
    // 最大缩放值
    public static float MAX_SCALE = 4.0f;
    // 双击时缩放到的值
    public static float DOUBLE_TAP_SCALE = 2.0f;
    // 缩放手势监听器
    public ScaleGestureDetector scaleDetector = null;
    // 矩阵
    public final Matrix matrix = new Matrix();

    public GestureDetector gestureDetector;

    /**
     * Set when a zoom animation is posted and cleared when it ends; double taps in between are
     * ignored.
     */
    public boolean isDoubleTapping;

    public ClipZoomImageView(Context context) {
        this(context, null);
    }

    /**
     * MATRIX scale type is needed for setImageMatrix to take effect. A double tap below
     * DOUBLE_TAP_SCALE zooms in to it; otherwise it zooms back to baseScale. Both zooms are
     * animated in 16 ms steps around the tap point.
     */
    public ClipZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (isDoubleTapping) {
                    return true;
                }
                float x = e.getX();
                float y = e.getY();
                if (getScale() < DOUBLE_TAP_SCALE) {
                    // 当前缩放小于双击缩放值，则放大至双击缩放值
                    postDelayed(new ZoomRunnable(DOUBLE_TAP_SCALE, x, y), 16);
                    isDoubleTapping = true;
                } else {
                    postDelayed(new ZoomRunnable(baseScale, x, y), 16);
                    isDoubleTapping = true;
                }
                return true;
            }
        });

        scaleDetector = new ScaleGestureDetector(context, this);
        setOnTouchListener(this);
    }

    /**
     * Maps the drawable's intrinsic bounds through the matrix to give the image's on-screen
     * rectangle. The rectangle stays empty when there is no drawable.
     */
    private RectF getMatrixRectF() {
        Matrix matrix = this.matrix;
        RectF rectF = new RectF();
        Drawable d = getDrawable();
        if (null != d) {
            rectF.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rectF);
        }
        return rectF;
    }

    /**
     * Renders the whole view, then cuts out the window. The height is also taken from the width,
     * so the crop is square: with the example above, the region starts at (40, 460) and is
     * 1000x1000.
     */
    public Bitmap getClipBitmap() {
        Bitmap bmp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        draw(canvas);
        return Bitmap.createBitmap(bmp, horizontalPadding, verticalPadding, getWidth() - 2 * horizontalPadding, getWidth() - 2 * horizontalPadding);
    }

    public void setHorizontalPadding(int mHorizontalPadding) {
        this.horizontalPadding = mHorizontalPadding;
    }

    /**
     * Only the x scale is read. Every postScale in this class uses equal x and y factors, so that
     * value stands for the uniform scale.
     */
    public final float getScale() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered only while the view is attached and is removed on detach.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // Any global layout recentres the image, which discards the user's zoom and pan.
        centerImage();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The image is recentred before the superclass lays out.
        centerImage();
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Returns early with no drawable. An image narrower and taller than the window, such as
     * 500x2000 against 1000x1000, gets scale 1000/500 = 2 so its width fills the window. An image
     * smaller in both dimensions, such as 500x800, gets max(2, 1.25) = 2. Cases that match no
     * branch keep scale 1.
     */
    public final void centerImage() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        verticalPadding = (getHeight() - (getWidth() - 2 * horizontalPadding)) / 2;
        // 居中
        int width = getWidth();
        int height = getHeight();
        int dwidth = drawable.getIntrinsicWidth();
        int dheight = drawable.getIntrinsicHeight();
        float scale = 1.0f;
        float paddingWidth = getWidth() * 1.0f - 2 * horizontalPadding;
        float paddingHeight = getHeight() * 1.0f - 2 * verticalPadding;

        //竖图
        if (dwidth < paddingWidth && dheight > paddingHeight) {
            scale = paddingWidth * 1.0f / dwidth;
        }
        //横图
        else if (dheight < paddingHeight && dwidth > paddingWidth) {
            scale = paddingHeight * 1.0f / dheight;
        } else if (dwidth < paddingWidth && dheight < paddingHeight) {
            scale = Math.max(paddingWidth / dwidth, paddingHeight / dheight);
        } else if (dwidth > paddingHeight && dheight > paddingHeight) {
            scale = Math.max(paddingWidth / dwidth, paddingHeight / dheight);
        }

        // 初始化缩放值
        baseScale = scale;
        // The double-tap and maximum scales follow baseScale, at 2x and 4x.
        DOUBLE_TAP_SCALE = baseScale * 2;
        MAX_SCALE = baseScale * 4;
        matrix.setTranslate(0, 0);
        // The image is centred at its intrinsic size using integer division, then scaled about the
        // view centre.
        matrix.postTranslate((width - dwidth) / 2, (height - dheight) / 2);
        matrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);

        setImageMatrix(matrix);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // A gesture is applied only when it enlarges below MAX_SCALE or shrinks above baseScale.
        // The factor is then clamped to keep the result in that range: at scale 3.8 with MAX 4, a
        // factor of 1.1 would give 4.18, so it becomes 4 / 3.8 ≈ 1.053.
        float scale = getScale();
        float scaleFactor = detector.getScaleFactor();
        // Returning true with no drawable keeps the detector tracking the gesture.
        if (getDrawable() == null) {
            return true;
        }
        boolean isZoomOut = scale < MAX_SCALE && scaleFactor > 1.0f;
        boolean isZoomIn = scale > baseScale && scaleFactor < 1.0f;
        if (isZoomOut || isZoomIn) {
            if (scale * scaleFactor < baseScale) {
                // 快到初始值时，缩放到初始
                scaleFactor = baseScale / scale;
            }
            if (scale * scaleFactor > MAX_SCALE) {
                // 快到最大值时，缩放到最大
                scaleFactor = MAX_SCALE / scale;
            }
            matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            constrainTranslation();
            setImageMatrix(matrix);
        }
        return true;
    }

    /**
     * 移动时，进行边界判断，主要判断宽或高大于屏幕的
     */
    public final void constrainTranslation() {
        RectF rect = getMatrixRectF();
        float deltaX = 0, deltaY = 0;
        int width = getWidth();
        int height = getHeight();

        Logger.debug(TAG, "rect.width() =  " + rect.width() + " , width - 2 * mHorizontalPadding =" + (width - 2 * horizontalPadding));
        if (rect.width() + 0.01 >= width - 2 * horizontalPadding) {
            if (rect.left > horizontalPadding) deltaX = -rect.left + horizontalPadding;
            if (rect.right < width - horizontalPadding) {
                deltaX = width - horizontalPadding - rect.right;
            }
        }

        if (rect.height() + 0.01 >= height - 2 * verticalPadding) {
            if (rect.top > verticalPadding) deltaY = -rect.top + verticalPadding;
            if (rect.bottom < height - verticalPadding) {
                deltaY = height - verticalPadding - rect.bottom;
            }
        }
        matrix.postTranslate(deltaX, deltaY);
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A consumed double tap ends handling here, so that event is neither scaled nor dragged.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        scaleDetector.onTouchEvent(event);
        float x = 0, y = 0;
        // 拿到触摸点的个数
        final int pointerCount = event.getPointerCount();
        // 得到多个触摸点的x与y均值
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x = x / pointerCount;
        y = y / pointerCount;
        /**
         * 每当触摸点发生变化时，重置lastCenterX, lastCenterY
         */
        if (pointerCount != lastPointerCount) {
            isDragging = false;
            lastCenterX = x;
            lastCenterY = y;
        }

        lastPointerCount = pointerCount;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastCenterX;
                float dy = y - lastCenterY;

                // lastCenter is updated on every move, so the slop is tested against movement
                // since the previous event rather than since the finger went down.
                if (!isDragging) {
                    isDragging = exceedsTouchSlop(dx, dy);
                }
                if (isDragging) {
                    if (getDrawable() != null) {
                        RectF rectF = getMatrixRectF();
                        // An axis where the image fits inside the window is not panned.
                        if (rectF.width() <= getWidth() - horizontalPadding * 2) {  //宽未超出屏幕边界
                            dx = 0;
                        }

                        if (rectF.height() <= getHeight() - verticalPadding * 2) {  //高未超出屏幕边界
                            dy = 0;
                        }
                        matrix.postTranslate(dx, dy);
                        constrainTranslation();
                        setImageMatrix(matrix);
                    }
                }

                lastCenterX = x;
                lastCenterY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting the count makes the first event of the next gesture reset the
                // centroid.
                lastPointerCount = 0;
                break;
            default:
                break;
        }
        // All touches are consumed.
        return true;
    }

    public final boolean exceedsTouchSlop(float dx, float dy) {
        // Euclidean distance of the move.
        return Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
    }

    /**
     * Changes scale by stepFactor every 16 ms until it passes targetScale, then applies one
     * correction to land exactly on it. From 1 to 2: 1.07^10 ≈ 1.967 keeps going, 1.07^11 ≈ 2.105
     * stops, and the final factor is 2 / 2.105 ≈ 0.95.
     */
    public class ZoomRunnable implements Runnable {
        @Override
        public void run() {
            matrix.postScale(stepFactor, stepFactor, focusX, focusY);
            constrainTranslation();
            setImageMatrix(matrix);
            float currentScale = getScale();
            if ((stepFactor > 1f && currentScale < targetScale) ||
                    (stepFactor < 1f && targetScale < currentScale)) {
                // 回调自己
                postDelayed(this, 16);
            } else {
                // 缩放结束时，一些值应该正确
                float scale = targetScale / currentScale;
                matrix.postScale(scale, scale, focusX, focusY);
                constrainTranslation();
                setImageMatrix(matrix);
                isDoubleTapping = false;
            }
        }

        public float targetScale;
        public float focusX;
        public float focusY;
        public float stepFactor;

        public ZoomRunnable(float targetScale, float focusX, float focusY) {
            this.targetScale = targetScale;
            this.focusX = focusX;
            this.focusY = focusY;
            // The direction is fixed once, by comparing the current scale with the target when the
            // runnable is created.
            if (getScale() < targetScale) {
                stepFactor = 1.07f;
            } else {
                stepFactor = 0.93f;
            }
        }
    }
}
