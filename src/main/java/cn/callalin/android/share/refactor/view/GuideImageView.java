package cn.callalin.android.share.refactor.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

/**
 * The guide picture that the share dialog shows after a share went through.
 */
public class GuideImageView extends AppCompatImageView {

    public GuideImageView(Context context) {
        super(context);
    }

    public GuideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the view and loads the picture of the URL into it. */
    public void loadImage(String url) {
        setVisibility(VISIBLE);
        Glide.with(getContext()).load(url).into(this);
    }
}
