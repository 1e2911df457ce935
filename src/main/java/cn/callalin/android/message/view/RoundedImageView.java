package cn.callalin.android.message.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.callalin.android.image.view.CallalinRoundCornerImageView;

/**
 * The round-cornered image view under the name the list layouts use.
 */
public class RoundedImageView extends CallalinRoundCornerImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
