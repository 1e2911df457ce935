package cn.callalin.android.saturn.owners.tagdetail.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.util.List;

/**
 * The rolling report of rewards: one line at a time, each sliding up out of view as the next
 * slides in, every few seconds while flipping.
 */
public class RewardMarqueeView extends android.widget.ViewFlipper implements cn.callalin.android.saturn.core.view.SaturnView {
    public static final int FLIP_INTERVAL_MS = 3000;
    public static final int SLIDE_DURATION_MS = 500;

    public RewardMarqueeView(android.content.Context context) {
        this(context, null);
    }

    public RewardMarqueeView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL_MS);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(SLIDE_DURATION_MS);
        return animation;
    }

    /**
     * Replaces the lines shown.
     */
    public void setViews(List<View> views) {
        removeAllViews();
        if (views == null) {
            return;
        }
        for (View view : views) {
            addView(view);
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
