package cn.callalin.android.sdk.priv.item.container;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.RestrictTo;
import androidx.viewpager.widget.ViewPager;

import app.ad.container.slide.AdRequest;

/**
 * The pager of an ad's items. Pages move vertically (a swipe up shows the next one) until scroll
 * mode is enabled, which lets them slide side by side as a plain pager does.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class VerticalViewPager extends ViewPager {

    private AdRequest request;
    private boolean scrollMode;

    public VerticalViewPager(AdRequest request) {
        super(request.getContext());
        this.request = request;
        setPageTransformer(false, new VerticalTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public AdRequest getRequest() {
        return request;
    }

    public void setRequest(AdRequest request) {
        this.request = request;
    }

    public void enableScrollMode() {
        scrollMode = true;
        setPageTransformer(false, null);
    }

    public boolean isScrollMode() {
        return scrollMode;
    }

    /** Swaps a vertical move into the horizontal one the pager reads. */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollMode) {
            return super.onInterceptTouchEvent(ev);
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollMode) {
            return super.onTouchEvent(ev);
        }
        return super.onTouchEvent(swapXY(ev));
    }

    /** Cancels the horizontal move of each page and moves it vertically instead. */
    private static class VerticalTransformer implements PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(position * page.getHeight());
        }
    }
}
