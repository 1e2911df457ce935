package cn.callalin.android.saturn.core.compatible.flowlayout;

import android.view.Gravity;

/**
 * How a flow layout places its children: along rows (orientation 0, horizontal) or columns (1,
 * vertical), left to right (layout direction 0) or right to left (1), at most maxLines lines (0 for
 * no limit) within maxWidth, whether a child that does not fit starts a new line, the default
 * weight of children, and the gravity of the whole.
 */
public class ConfigDefinition {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int LAYOUT_DIRECTION_LTR = 0;
    public static final int LAYOUT_DIRECTION_RTL = 1;

    public int orientation = HORIZONTAL;
    public int layoutDirection = LAYOUT_DIRECTION_LTR;
    public int maxLines;
    public int maxWidth;
    public int maxHeight;
    public boolean checkCanFit = true;
    public float weightDefault;
    public int gravity = Gravity.LEFT | Gravity.TOP;

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation == VERTICAL ? VERTICAL : HORIZONTAL;
    }

    public int getLayoutDirection() {
        return layoutDirection;
    }

    public void setLayoutDirection(int layoutDirection) {
        this.layoutDirection = layoutDirection == LAYOUT_DIRECTION_RTL ? LAYOUT_DIRECTION_RTL : LAYOUT_DIRECTION_LTR;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    /** The room along a line: the width for rows, the height for columns. */
    public int getMaxWidth() {
        return orientation == HORIZONTAL ? maxWidth : maxHeight;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public int getMaxHeight() {
        return orientation == HORIZONTAL ? maxHeight : maxWidth;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public boolean isCheckCanFit() {
        return checkCanFit;
    }

    public void setCheckCanFit(boolean checkCanFit) {
        this.checkCanFit = checkCanFit;
    }

    public float getWeightDefault() {
        return weightDefault;
    }

    public void setWeightDefault(float weightDefault) {
        this.weightDefault = Math.max(0f, weightDefault);
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }
}
