package app.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.viewpagerindicator.LinePageIndicator;

/**
 * The page marks under a pager, the current page's drawn apart; it follows the pager it is given. The home
 * page's carousel layout holds one view that one adapter finds under this name and another as a
 * LinePageIndicator: it is that indicator.
 */
public class PagerIndicatorView extends LinePageIndicator {

    public PagerIndicatorView(Context context) {
        this(context, null);
    }

    public PagerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
