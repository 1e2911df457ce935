package cn.callalin.android.video.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The slot over a paused video where a pause ad shows. Ads come from the ad service, which isn't
 * here: no pause ad loads, so the slot stays hidden.
 */
public class PauseAdView extends FrameLayout {
    public boolean fullScreen;

    public PauseAdView(Context context) {
        super(context);
    }

    public PauseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /** Asks the ad service for a pause ad; with none loaded the slot stays hidden. */
    public void showAd(boolean pausedBySystem) {
        if (getChildCount() == 0) {
            hide();
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }
}
