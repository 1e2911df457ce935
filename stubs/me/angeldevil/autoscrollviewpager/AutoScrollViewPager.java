// Stand-in for the AutoScrollViewPager library (me.angeldevil.autoscrollviewpager): a ViewPager that moves
// to the next page at a fixed interval while it is attached, stops while touched, slows its page
// animation by a scroll factor, and tells a listener of taps on a page.
package me.angeldevil.autoscrollviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class AutoScrollViewPager extends ViewPager {
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                int item = getCurrentItem() + 1;
                setCurrentItem(item >= adapter.getCount() ? 0 : item, true);
            }
            schedule();
        }
    };
    private int interval;
    private boolean autoScroll;
    private double scrollFactor = 1.0;
    private OnPageClickListener onPageClickListener;
    private float downX;
    private float downY;

    public AutoScrollViewPager(Context context) {
        super(context);
        useFactorScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        useFactorScroller();
    }

    /** Moves on every interval milliseconds */
    public void startAutoScroll(int interval) {
        this.interval = interval;
        autoScroll = true;
        schedule();
    }

    public void setScrollFactor(double scrollFactor) {
        this.scrollFactor = scrollFactor;
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        this.onPageClickListener = listener;
    }

    private void schedule() {
        removeCallbacks(next);
        if (autoScroll && interval > 0 && isAttachedToWindow()) {
            postDelayed(next, interval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                removeCallbacks(next);
                break;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (onPageClickListener != null && Math.abs(ev.getX() - downX) < slop && Math.abs(ev.getY() - downY) < slop) {
                    onPageClickListener.onPageClick(this, getCurrentItem());
                }
                schedule();
                break;
            case MotionEvent.ACTION_CANCEL:
                schedule();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** ViewPager animates with a private Scroller: give it one whose duration is multiplied by the scroll factor. */
    private void useFactorScroller() {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            scroller.set(this, new Scroller(getContext(), (Interpolator) interpolator.get(null)) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
                }
            });
        } catch (ReflectiveOperationException e) {
            // the page animation keeps its own speed
        }
    }

    /** Told of taps on a page */
    public interface OnPageClickListener {
        void onPageClick(AutoScrollViewPager origin, int position);
    }
}
