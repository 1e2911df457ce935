package lib.exam.android.common.widget;

import app.exam.html.DividerDecoration;

/**
 * The list divider of the exam screens: a light-grey line of the given height under each row,
 * inset from both sides; with the divider enabled the last row gets one too.
 */
public class PageChangeListener extends DividerDecoration {

    public PageChangeListener(int inset, int height) {
        super(inset, height);
        setDrawLast(false);
    }

    public void setDividerEnabled(boolean enabled) {
        setDrawLast(enabled);
    }
}
