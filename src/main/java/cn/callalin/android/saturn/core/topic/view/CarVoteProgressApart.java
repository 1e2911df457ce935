package cn.callalin.android.saturn.core.topic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The bar of a two-car vote: the left car's share on the left, the right car's on the right, with
 * a gap between them. Each side keeps at least a minimum share so that both stay visible.
 */
public class CarVoteProgressApart extends View {
    public final Paint leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float percentLeft = 0.5f;
    public float minKeepPercent;
    public float centerGapPercent;

    public CarVoteProgressApart(Context context) {
        this(context, null);
    }

    public CarVoteProgressApart(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftPaint.setColor(0xFFFF6F61);
        rightPaint.setColor(0xFF1DACF9);
    }

    public void setPercentLeft(float percentLeft) {
        this.percentLeft = Math.max(0f, Math.min(1f, percentLeft));
        invalidate();
    }

    public void setMinKeepPercent(float minKeepPercent) {
        this.minKeepPercent = minKeepPercent;
        invalidate();
    }

    public void setCenterGapPercent(float centerGapPercent) {
        this.centerGapPercent = centerGapPercent;
        invalidate();
    }

    public void setProgressLeftColor(int color) {
        leftPaint.setColor(color);
        invalidate();
    }

    public void setProgressRightColor(int color) {
        rightPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float share = Math.max(minKeepPercent, Math.min(1f - minKeepPercent, percentLeft));
        float gap = width * centerGapPercent;
        float split = getPaddingLeft() + (width - gap) * share;
        float radius = height / 2;
        float top = getPaddingTop();
        canvas.drawRoundRect(new RectF(getPaddingLeft(), top, split, top + height), radius, radius, leftPaint);
        canvas.drawRoundRect(new RectF(split + gap, top, getPaddingLeft() + width, top + height), radius, radius, rightPaint);
    }
}
