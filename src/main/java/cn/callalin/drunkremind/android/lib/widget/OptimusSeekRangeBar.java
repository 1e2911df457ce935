package cn.callalin.drunkremind.android.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import c.g.a.a.a_2;
import c.g.a.a.b_2;

/**
 * A slider with two thumbs that picks a range of whole values between the bar's minimum and
 * maximum (android:min and android:max in the layout; 0 and 100 when not given). Dragging a thumb
 * tells the change listener of every new range, and letting go tells the final-value listener.
 */
public class OptimusSeekRangeBar extends View {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float minValue;
    private final float maxValue;
    private float selectedMin;
    private float selectedMax;
    /** The thumb being dragged: -1 the lower one, 1 the upper one, 0 none. */
    private int dragging;
    private a_2 changeListener;
    private b_2 finalValueListener;

    public OptimusSeekRangeBar(Context context) {
        this(context, null);
    }

    public OptimusSeekRangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 12 * density;
        minValue = attrs == null ? 0 : attrs.getAttributeIntValue(ANDROID_NS, "min", 0);
        maxValue = attrs == null ? 100 : attrs.getAttributeIntValue(ANDROID_NS, "max", 100);
        selectedMin = minValue;
        selectedMax = maxValue;
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(3 * density);
        rangePaint.setColor(Color.rgb(0xFF, 0x66, 0x00));
        rangePaint.setStrokeWidth(3 * density);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setShadowLayer(2 * density, 0, density, Color.GRAY);
        setLayerType(LAYER_TYPE_SOFTWARE, thumbPaint);
    }

    public void setOnRangeSeekbarChangeListener(a_2 listener) {
        this.changeListener = listener;
    }

    public void setOnRangeSeekbarFinalValueListener(b_2 listener) {
        this.finalValueListener = listener;
    }

    public Number getSelectedMinValue() {
        return selectedMin;
    }

    public Number getSelectedMaxValue() {
        return selectedMax;
    }

    /** Puts the lower thumb at the value (kept within the bar and below the upper thumb). */
    public void setSelectedMinValue(float value) {
        selectedMin = Math.max(minValue, Math.min(value, selectedMax));
        invalidate();
    }

    /** Puts the upper thumb at the value (kept within the bar and above the lower thumb). */
    public void setSelectedMaxValue(float value) {
        selectedMax = Math.min(maxValue, Math.max(value, selectedMin));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom() + 2);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float left() {
        return getPaddingLeft() + thumbRadius;
    }

    private float right() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float toX(float value) {
        float span = maxValue - minValue;
        return left() + (span <= 0 ? 0 : (value - minValue) / span * (right() - left()));
    }

    private float toValue(float x) {
        float width = right() - left();
        float fraction = width <= 0 ? 0 : (x - left()) / width;
        fraction = Math.max(0, Math.min(1, fraction));
        return Math.round(minValue + fraction * (maxValue - minValue));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(left(), y, right(), y, trackPaint);
        float minX = toX(selectedMin);
        float maxX = toX(selectedMax);
        canvas.drawLine(minX, y, maxX, y, rangePaint);
        canvas.drawCircle(minX, y, thumbRadius, thumbPaint);
        canvas.drawCircle(maxX, y, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; on a tie the one that can move that way.
                float toMin = Math.abs(x - toX(selectedMin));
                float toMax = Math.abs(x - toX(selectedMax));
                dragging = toMin < toMax || (toMin == toMax && x < toX(selectedMin)) ? -1 : 1;
                getParent().requestDisallowInterceptTouchEvent(true);
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != 0) {
                    dragging = 0;
                    if (finalValueListener != null) {
                        finalValueListener.a(selectedMin, selectedMax);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(float x) {
        float value = toValue(x);
        float oldMin = selectedMin;
        float oldMax = selectedMax;
        if (dragging < 0) {
            setSelectedMinValue(value);
        } else if (dragging > 0) {
            setSelectedMaxValue(value);
        }
        if ((oldMin != selectedMin || oldMax != selectedMax) && changeListener != null) {
            changeListener.a(selectedMin, selectedMax);
        }
    }
}
