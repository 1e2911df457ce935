package cn.callalin.android.qichetoutiao.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ad's picture with the ad's label (for example "广告") written in its lower right corner.
 */
public class AdTTImageView extends ImageView {

    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String adLabel;

    public AdTTImageView(Context context) {
        this(context, null);
    }

    public AdTTImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelPaint.setColor(Color.GRAY);
        labelPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        labelPaint.setTextAlign(Paint.Align.RIGHT);
    }

    public void setAdLabel(String adLabel) {
        this.adLabel = adLabel;
        invalidate();
    }

    public void setLabelColor(int color) {
        labelPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(adLabel)) {
            float margin = 4 * getResources().getDisplayMetrics().density;
            canvas.drawText(adLabel, getWidth() - margin, getHeight() - margin, labelPaint);
        }
    }
}
