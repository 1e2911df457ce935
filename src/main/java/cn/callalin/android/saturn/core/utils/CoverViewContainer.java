package cn.callalin.android.saturn.core.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame a view is moved into so that a tip can be laid over it; the view and its tips stack in
 * it in the order they are added.
 */
public class CoverViewContainer extends FrameLayout {

    public CoverViewContainer(Context context) {
        this(context, null);
    }

    public CoverViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
