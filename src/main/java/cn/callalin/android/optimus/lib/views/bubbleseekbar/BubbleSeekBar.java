package cn.callalin.android.optimus.lib.views.bubbleseekbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

import app.android.core.ui.views.seekbar.bubble.BubbleConfigBuilder;

/**
 * A seek bar over a float range (min to max), its value written with a unit above the thumb: the settings come
 * from {@link #getConfigBuilder()}.
 */
public class BubbleSeekBar extends SeekBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BubbleConfigBuilder config = new BubbleConfigBuilder(this);
    private float scale = 1;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public BubbleConfigBuilder getConfigBuilder() {
        return config;
    }

    public void applyConfig(BubbleConfigBuilder config) {
        this.config = config;
        scale = config.twoDecimals ? 100 : 1;
        setMax(Math.max(0, Math.round((config.max - config.min) * scale)));
        setProgressFloat(config.progress);
        setProgressTintList(ColorStateList.valueOf(config.progressColor));
        setProgressBackgroundTintList(ColorStateList.valueOf(config.trackColor));
        int radius = dp(config.thumbRadiusDp);
        ShapeDrawable thumb = new ShapeDrawable(new OvalShape());
        thumb.setIntrinsicWidth(radius * 2);
        thumb.setIntrinsicHeight(radius * 2);
        thumb.getPaint().setColor(config.progressColor);
        setThumb(thumb);
        int trackHeight = dp(Math.max(config.trackSizeDp, config.progressSizeDp));
        setMinHeight(trackHeight);
        setMaxHeight(trackHeight);
        textPaint.setColor(config.textColor);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, config.textSizeSp,
                getResources().getDisplayMetrics()));
        int top = config.showValue ? (int) Math.ceil(textPaint.getFontSpacing()) : 0;
        setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
        requestLayout();
        invalidate();
    }

    public float getProgressFloat() {
        float value = config.min + getProgress() / scale;
        return config.seekByStep ? Math.round(value) : value;
    }

    public void setProgressFloat(float value) {
        setProgress(Math.round((value - config.min) * scale));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!config.showValue || getMax() == 0) {
            return;
        }
        float value = getProgressFloat();
        String text = (config.twoDecimals ? String.format("%.2f", value) : String.valueOf(Math.round(value))) + config.unit;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float x = getPaddingLeft() + width * getProgress() / getMax();
        canvas.drawText(text, x, -textPaint.ascent(), textPaint);
    }

    private int dp(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }
}
