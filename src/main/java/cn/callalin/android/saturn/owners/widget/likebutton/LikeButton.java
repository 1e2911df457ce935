package cn.callalin.android.saturn.owners.widget.likebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.span.like.LikeListener;

/**
 * A heart-like toggle: tapping it likes (with a short pop) or unlikes. The listener hears of
 * likes only; a button that is not enabled for tapping ignores taps.
 */
public class LikeButton extends FrameLayout implements View.OnClickListener {
    public final ImageView iconView;
    public int likeDrawableRes;
    public int unlikeDrawableRes;
    public boolean liked;
    public boolean tapEnabled = true;
    public LikeListener likeListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(this);
    }

    public void setLikeDrawableRes(int likeDrawableRes) {
        this.likeDrawableRes = likeDrawableRes;
        refreshIcon();
    }

    public void setUnlikeDrawableRes(int unlikeDrawableRes) {
        this.unlikeDrawableRes = unlikeDrawableRes;
        refreshIcon();
    }

    public void setOnLikeListener(LikeListener likeListener) {
        this.likeListener = likeListener;
    }

    public boolean isLiked() {
        return liked;
    }

    /** Shows the state without the pop and without telling the listener. */
    public void setLiked(boolean liked) {
        this.liked = liked;
        refreshIcon();
    }

    public void setTapEnabled(boolean tapEnabled) {
        this.tapEnabled = tapEnabled;
    }

    public ImageView getIconView() {
        return iconView;
    }

    @Override
    public void onClick(View v) {
        if (!tapEnabled) {
            return;
        }
        setLiked(!liked);
        if (liked) {
            iconView.setScaleX(0.6f);
            iconView.setScaleY(0.6f);
            iconView.animate().scaleX(1f).scaleY(1f).setDuration(250).start();
            if (likeListener != null) {
                likeListener.onLike(this);
            }
        }
    }

    private void refreshIcon() {
        int res = liked ? likeDrawableRes : unlikeDrawableRes;
        if (res != 0) {
            iconView.setImageResource(res);
        }
    }
}
