package cn.callalin.android.sdk.priv.item.container;

import androidx.annotation.RestrictTo;

import app.ad.container.slide.AdRequest;

/**
 * The pager of a looping ad: its adapter pads the items so that the last leads on to the first.
 * Released, it drops its page listeners.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ForeverViewPager extends VerticalViewPager {

    public ForeverViewPager(AdRequest request) {
        super(request);
    }

    public void release() {
        clearOnPageChangeListeners();
    }
}
