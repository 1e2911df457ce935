package cn.callalin.android.libui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A font size slider: a line with NODE_COUNT stops. Dragging reports the stop under the finger
 * through onScoreChanging; lifting the finger settles on it and reports onScoreChanged.
 */
public class FontSettingView extends View {
    public static final int NODE_COUNT = 4;

    public interface OnScoreChangedListener {
        void onScoreChanged(int score);

        void onScoreChanging(int score);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnScoreChangedListener listener;
    private int nodePos;

    public FontSettingView(Context context) {
        this(context, null);
    }

    public FontSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight((int) (40 * getResources().getDisplayMetrics().density));
    }

    public void setOnScoreChangedListener(OnScoreChangedListener listener) {
        this.listener = listener;
    }

    public int getNodePos() {
        return nodePos;
    }

    public void setNodePos(int nodePos) {
        this.nodePos = Math.max(0, Math.min(NODE_COUNT - 1, nodePos));
        invalidate();
    }

    private float nodeX(int pos) {
        float left = getPaddingLeft() + getHeight() / 2f;
        float right = getWidth() - getPaddingRight() - getHeight() / 2f;
        return left + (right - left) * pos / (NODE_COUNT - 1);
    }

    private int posAt(float x) {
        int nearest = 0;
        for (int i = 1; i < NODE_COUNT; i++) {
            if (Math.abs(nodeX(i) - x) < Math.abs(nodeX(nearest) - x)) {
                nearest = i;
            }
        }
        return nearest;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(2);
        canvas.drawLine(nodeX(0), y, nodeX(NODE_COUNT - 1), y, paint);
        for (int i = 0; i < NODE_COUNT; i++) {
            canvas.drawCircle(nodeX(i), y, 4, paint);
        }
        paint.setColor(Color.rgb(0x33, 0x99, 0xff));
        canvas.drawCircle(nodeX(nodePos), y, getHeight() / 4f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pos = posAt(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (pos != nodePos) {
                    setNodePos(pos);
                    if (listener != null) {
                        listener.onScoreChanging(pos);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                setNodePos(pos);
                if (listener != null) {
                    listener.onScoreChanged(pos);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
