/*
 * Draws a rounded subscribe button that morphs, as percent goes from 0 to 1, from a wide pill
 * holding an icon and a label into a small rounded square holding only the icon. init converts the
 * dp constants to pixels, measures both labels and shrinks both icons once. onMeasure, drawBg and
 * drawSubscribeContent then interpolate width, height, corner radius, text size and label colour
 * from the same percent field. setPercent clamps the value and triggers both a layout pass and a
 * redraw. setIsSubscribed only redraws, because the subscribed state changes colours, icon and
 * label but not size. Both drawing steps share one Paint whose colour and text size are changed
 * during each draw.
 */
package cn.callalin.android.qichetoutiao.lib.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import app.core.util.ScreenUtils;

import cn.callalin.android.qichetoutiao.lib.R;

/**
 * 订阅控件
 */
public class SubscribeView extends View {

    /**
     * 画笔
     */
    public Paint paint;
    /**
     * 大矩形高度
     */
    public int bigHeight;

    /**
     * 大矩形宽度
     */
    public int bigWidth;
    /**
     * 小矩形高度
     */
    public int smallHeight;

    /**
     * 小矩形宽度
     */
    public int smallWidth;

    /**
     * 字体大小
     */
    public float textSize;

    /**
     * 已订阅字符串的宽度
     */
    public float selectStrWidth;

    /**
     * 未订阅字符串的宽度
     */
    public float unSelectStrWidth;

    /**
     * 图标和字之间的间距
     */
    public float drawablePadding;

    /**
     * 大矩形圆角半径
     */

    public float bigRadius;
    /**
     * 小矩形圆角半径
     */
    public float smallRadius;

    /**
     * 从大矩形到小矩形的变化进度（0-1）
     */
    public float percent;

    /**
     * 订阅标识
     */
    public boolean isSubscribed;

    /**
     * 订阅图标
     */
    public Bitmap selectBitmap;

    /**
     * 未订阅图标
     */
    public Bitmap unSelectBitmap;

    /**
     * Background fills, opaque ARGB: SELECT_COLOR when subscribed, UN_SELECT_COLOR when not.
     */
    public static final int SELECT_COLOR = 0xffe7e7e7;
    public static final int UN_SELECT_COLOR = 0xffea413c;


    /**
     * 已订阅的字符
     */
    public static final String SELECT_STR = "已订阅";

    /**
     * 未订阅的字符
     */
    public static final String UN_SELECT_STR = "订阅";
    /**
     * 字体颜色
     */
    public static final int TEXT_COLOR = 0xffffffff;
    /**
     * 未选中显示的字体颜色
     */
    public static final int TEXT_COLOR_UNSELECT = 0xff999999;
    /**
     * 图标与字的间距
     */
    public static final int DRAWABLE_PADDING = 6;
    /**
     * 大矩形宽度
     */
    public static final int BIG_WIDTH = 96;
    /**
     * 大矩形高度
     */
    public static final int BIG_HEIGHT = 30;
    /**
     * 小矩形宽度
     */
    public static final int SMALL_WIDTH = 19;
    /**
     * 小矩形高度
     */
    public static final int SMALL_HEIGHT = 19;

    public SubscribeView(Context context) {
        super(context);
        init();
    }

    public SubscribeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubscribeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SubscribeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * 初始化数据和参数等
     */
    private void init() {
        // Starts fully expanded, at the big rectangle's size.
        percent = 0.0f;
        Resources resources = getResources();
        // Full label size in pixels, used at percent 0 and scaled by 1 - percent while drawing.
        textSize = resources.getDimensionPixelSize(R.dimen.toutiao__subscribe_text_size);
        //init paint
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        // dp to px with +0.5 rounding: at density 2, bigWidth = (int) 192.5 = 192 and bigHeight =
        // 60.
        bigWidth = (int) (BIG_WIDTH * density + 0.5f);
        bigHeight = (int) (BIG_HEIGHT * density + 0.5f);

        // At density 2, 19 dp gives 38 px on both sides, so the collapsed shape is a square.
        smallWidth = (int) (SMALL_WIDTH * density + 0.5f);
        smallHeight = (int) (SMALL_HEIGHT * density + 0.5f);
        //init drawable Padding
        drawablePadding = DRAWABLE_PADDING * density + 0.5f;
        // Measured once at the full textSize; drawing scales these widths by 1 - percent instead
        // of measuring again.
        selectStrWidth = paint.measureText(SELECT_STR);
        unSelectStrWidth = paint.measureText(UN_SELECT_STR);
        //init radius
        bigRadius = Math.min(bigHeight, bigWidth) * 0.5f;
        // Fixed 5 dp corner for the collapsed square, 10.5 px at density 2. bigRadius above is
        // half the shorter side, 30 px for 192x60, so the expanded shape has fully round ends.
        smallRadius = 5 * dm.density + 0.5f;
        isSubscribed = false;
        selectBitmap = BitmapFactory
                .decodeResource(getResources(), R.drawable.toutiao__subscribe_yes_icon);
        unSelectBitmap = BitmapFactory
                .decodeResource(getResources(), R.drawable.toutiao__subscribe_not_icon);

        // Shrinking runs after smallWidth and smallHeight are set, because the limit depends on
        // them.
        selectBitmap = trimBitmap(selectBitmap);
        unSelectBitmap = trimBitmap(unSelectBitmap);

    }

    /**
     * 将超过小矩形尺寸0.7倍的图片按比例缩小
     *
     * @param bitmap 原Bitmap
     * @return 缩放好的bitmap
     */
    private Bitmap trimBitmap(Bitmap bitmap) {


        // The factor a stays -1 unless the icon is too large. A wider-than-tall icon is checked on
        // its width; any other icon is checked on its height. At density 2 the limit is 26.6 px,
        // so a 40x20 icon gives a = 0.665 and becomes 26x13, since the casts truncate.
        float a = -1;
        if (bitmap.getWidth() > bitmap.getHeight()) {
            if (bitmap.getWidth() > smallWidth * 0.7f) {
                a = smallWidth * 0.7f / bitmap.getWidth();
            }
        } else {
            if (bitmap.getWidth() > bitmap.getHeight()) {
            } else {
                if (bitmap.getHeight() > smallHeight * 0.7f) {
                    a = smallHeight * 0.7f / bitmap.getHeight();
                }
            }
        }
        // A factor that was never set means the icon already fits, and it is returned unchanged.
        if (a > 0) {
            return Bitmap.createScaledBitmap(bitmap, (int) (a * bitmap.getWidth()),
                    (int) (bitmap.getHeight() * a),
                    true);
        } else {
            return bitmap;
        }

    }

    public float getPercent() {
        return percent;
    }


    public boolean isSubscribed() {
        return isSubscribed;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawSubscribe(canvas);
    }

    /**
     * 绘制订阅
     *
     * @param canvas 画布
     */
    private void drawSubscribe(Canvas canvas) {
        // The background is drawn first so that the icon and label paint over it.
        drawBg(canvas);
        drawSubscribeContent(canvas);

    }

    /**
     * 绘制订阅内容
     */
    private void drawSubscribeContent(Canvas canvas) {
        // Uses the same interpolation as drawBg and onMeasure: at percent 0.5 and density 2,
        // 192x60 becomes 115x49.
        float currentHeight = bigHeight + (smallHeight - bigHeight) * percent;
        float currentWidth = bigWidth + (smallWidth - bigWidth) * percent;

        Bitmap bitmap = isSubscribed ? selectBitmap : unSelectBitmap;

        String str = isSubscribed ? SELECT_STR : UN_SELECT_STR;

        // The icon width plus padding and label, with the latter two scaled by 1 - percent. At
        // percent 1 only the icon counts, and dX centres it alone in the square.
        float contentWidth = getBMWidth(bitmap) + (drawablePadding + (isSubscribed ? selectStrWidth : unSelectStrWidth)) * (1 - percent);
        float contentHeight = getBMHeight(bitmap);
        float dX = 0.5f * (currentWidth - contentWidth);
        float bitmapY = (currentHeight - contentHeight) * 0.5f;
        // The label starts after the icon and the full padding. At percent 1 it is drawn with text
        // size 0.
        float strX = dX + getBMWidth(bitmap) + drawablePadding;
        // getBMWidth and getBMHeight give 0 for a null icon, so the layout maths still works; the
        // bitmap is drawn only when present.
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, dX, bitmapY, paint);
        }
        // When subscribed the label uses TEXT_COLOR_UNSELECT, otherwise TEXT_COLOR.
        // ScreenUtils.applyAlpha combines that colour with 1 - percent.
        paint.setColor(ScreenUtils.applyAlpha(1 - percent, isSubscribed ? TEXT_COLOR_UNSELECT : TEXT_COLOR));
        // This changes the shared paint's size; the next draw sets it again from textSize.
        paint.setTextSize(textSize * (1 - percent));
        //测量字体宽度
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Centres the span from fm.top to fm.bottom in the current height. With height 60, top -20
        // and bottom 5: (60 - 5 - 20) / 2 + 20 = 37.5, so the text spans 17.5 to 42.5 around a
        // centre of 30.
        float baseline = ((currentHeight - fm.bottom) + fm.top) / 2 - fm.top;
        canvas.drawText(str, strX, baseline, paint);
    }

    private void drawBg(Canvas canvas) {
        float currentWidth = bigWidth + (smallWidth - bigWidth) * percent;
        float currentHeight = bigHeight + (smallHeight - bigHeight) * percent;
        float currentRoundRectRadius = bigRadius + (smallRadius - bigRadius) * percent;
        // The paint is shared, so the colour and FILL style are set here before each background
        // draw.
        paint.setColor(isSubscribed ? SELECT_COLOR : UN_SELECT_COLOR);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(new RectF(0, 0, currentWidth, currentHeight), currentRoundRectRadius, currentRoundRectRadius, paint);

    }

    /**
     * Returns 0 for null so that callers can do layout maths without checking the bitmap.
     */
    private int getBMWidth(Bitmap bitmap) {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    private int getBMHeight(Bitmap bitmap) {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    /**
     * Ignores the parent's measure specs and reports the interpolated size, truncated to int. This
     * is why setPercent requests layout.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //测量尺寸
        int currentWidth = (int) (bigWidth + (smallWidth - bigWidth) * percent);
        int currentHeight = (int) (bigHeight + (smallHeight - bigHeight) * percent);
        int width = MeasureSpec
                .makeMeasureSpec(currentWidth, MeasureSpec.EXACTLY);
        int height = MeasureSpec
                .makeMeasureSpec(currentHeight, MeasureSpec.EXACTLY);
        setMeasuredDimension(width, height);

    }

    /**
     * 外界控制百分比的接口
     *
     * @param percent 0-1
     */

    public void setPercent(float percent) {
        // Clamps to 0..1: 1.5 becomes 1 and -0.2 becomes 0.
        percent = Math.min(1, Math.max(0, percent));
        // An unchanged value returns early, skipping both a layout pass and a redraw.
        if (percent == this.percent) {
            return;
        } else {
            this.percent = percent;
            // The measured size depends on percent, so a layout pass is needed as well as a
            // redraw.
            requestLayout();
            invalidate();
        }
    }


    /**
     * 设置订阅标识
     *
     * @param isSubscribed 是否已经订阅
     */
    public void setIsSubscribed(boolean isSubscribed) {
        // Only a redraw is needed, because isSubscribed affects colours, icon and label but never
        // the size.
        this.isSubscribed = isSubscribed;
        invalidate();
    }
}
