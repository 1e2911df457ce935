// Stand-in for the ParallaxBackLayout library's layout (com.github.anzewei.parallaxbacklayout.widget): it
// takes an activity's content, and a swipe from the left edge slides that content away, draws the page
// below through the background view, and finishes the activity once the swipe passes a third of the width.
package com.github.anzewei.parallaxbacklayout.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.github.anzewei.parallaxbacklayout.ParallaxBack;

public class ParallaxBackLayout extends FrameLayout {
    private final float edgeSize;
    private boolean enableGesture = true;
    private int edgeFlag = ParallaxBack.Edge.LEFT.getValue();
    private int edgeMode = ParallaxBack.EdgeMode.EDGE.getValue();
    private int layoutType = ParallaxBack.Layout.PARALLAX.getValue();
    private IBackgroundView backgroundView;
    private Activity activity;
    private View content;
    private boolean dragging;
    private float downX;
    private float swipe;
    private VelocityTracker velocityTracker;

    public ParallaxBackLayout(Context context) {
        super(context);
        edgeSize = 20 * context.getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    public void setEdgeFlag(int edgeFlag) {
        this.edgeFlag = edgeFlag;
    }

    public void setEdgeMode(int edgeMode) {
        this.edgeMode = edgeMode;
    }

    /** No transform of its own is supported, so the type decides */
    public void setLayoutType(int layoutType, Object transform) {
        this.layoutType = layoutType;
    }

    public void setBackgroundView(IBackgroundView backgroundView) {
        this.backgroundView = backgroundView;
    }

    /** The decor's content moves into this layout, which takes its place */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View child = decor.getChildAt(0);
        decor.removeView(child);
        addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content = child;
        decor.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private boolean canStart(float x) {
        if (!enableGesture || content == null || (edgeFlag & ParallaxBack.Edge.LEFT.getValue()) == 0) {
            return false;
        }
        if (edgeMode == ParallaxBack.EdgeMode.EDGE.getValue() && x > edgeSize) {
            return false;
        }
        return backgroundView != null && backgroundView.canGoBack();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = canStart(downX);
        }
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setSwipe(Math.max(0, ev.getX() - downX));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                boolean finish = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && (swipe > getWidth() / 3f || velocityTracker.getXVelocity() > 1000 * getResources().getDisplayMetrics().density);
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                settle(finish);
                break;
            default:
                break;
        }
        return true;
    }

    private void setSwipe(float swipe) {
        this.swipe = swipe;
        content.setTranslationX(swipe);
        invalidate();
    }

    private void settle(final boolean finish) {
        content.animate().translationX(finish ? getWidth() : 0).setDuration(200)
                .setUpdateListener(animation -> {
                    swipe = content.getTranslationX();
                    invalidate();
                })
                .withEndAction(() -> {
                    if (finish && activity != null) {
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    }
                }).start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (swipe > 0 && backgroundView != null) {
            int save = canvas.save();
            canvas.clipRect(0, 0, swipe, getHeight());
            if (layoutType == ParallaxBack.Layout.PARALLAX.getValue()) {
                canvas.translate((swipe - getWidth()) / 3f, 0);
            } else if (layoutType == ParallaxBack.Layout.COVER.getValue()) {
                canvas.translate(swipe - getWidth(), 0);
            }
            backgroundView.draw(canvas);
            canvas.restoreToCount(save);
        }
        super.dispatchDraw(canvas);
    }

    /** The page shown below while swiping */
    public interface IBackgroundView {
        boolean canGoBack();

        void draw(Canvas canvas);
    }
}
