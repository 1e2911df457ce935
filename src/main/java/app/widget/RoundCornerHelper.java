package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import cn.callalin.android.framework.core.R;

/**
 * Rounds the corners of a view's drawing: each draw pass is clipped to a rounded rectangle over the
 * canvas, with the radius of the view's mCornerRadius attribute.
 */
public class RoundCornerHelper {

    private final float cornerRadius;
    private final Path path = new Path();
    private final RectF bounds = new RectF();
    private final Rect clip = new Rect();

    public RoundCornerHelper(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CallalinRoundCornerImageView);
        cornerRadius = ta.getDimensionPixelSize(R.styleable.CallalinRoundCornerImageView_mCornerRadius, 0);
        ta.recycle();
    }

    private void clip(Canvas canvas) {
        if (canvas == null || cornerRadius <= 0) {
            return;
        }
        canvas.getClipBounds(clip);
        bounds.set(clip);
        path.reset();
        path.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(path);
    }

    /** Before the children are drawn. */
    public void beforeDispatchDraw(Canvas canvas) {
        clip(canvas);
    }

    /** Before the view draws itself. */
    public void beforeDraw(Canvas canvas) {
        clip(canvas);
    }

    public void drawInForeground(Canvas canvas) {
        clip(canvas);
    }

    public void drawInBackground(Canvas canvas) {
        clip(canvas);
    }
}
