package cn.callalin.android.qichetoutiao.lib.news.nointeresting;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The "not interested" button of a list row; the menu that it opens is placed by it.
 */
public class NoInterestingImageView extends AppCompatImageView {

    public NoInterestingImageView(Context context) {
        super(context);
    }

    public NoInterestingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoInterestingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
