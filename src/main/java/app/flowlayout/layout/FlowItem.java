package app.flowlayout.layout;

import android.view.Gravity;
import android.view.View;

import cn.callalin.android.saturn.core.compatible.flowlayout.ConfigDefinition;

/**
 * Holds raw mainSize and crossSize fields. In orientation 0 the cross-size accessors use mainSize
 * and getBaseSize uses crossSize; in any other orientation they use the fields of the same name.
 */
@Deprecated
public class FlowItem {
    public final ConfigDefinition config;
    public final View view;
    public float weight;
    public int mainSize;
    public int crossSize;
    public int gravity;
    public int mainOffset;
    public int crossOffset;
    public boolean newLine;
    public int marginTop;
    public int marginBottom;
    public int marginLeft;
    public int marginRight;

    public FlowItem(ConfigDefinition config, View view) {
        this.config = config;
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public int getMainSize() {
        return mainSize;
    }

    /**
     * Sets the main size of this item.
     *
     * @param mainSize The main size of the item
     */
    public void setMainSize(int mainSize) {
        this.mainSize = mainSize;
    }

    public int getMainOffset() {
        return mainOffset;
    }

    /**
     * Sets the main offset of this item.
     */
    public void setMainOffset(int mainOffset) {
        this.mainOffset = mainOffset;
    }

    public int getCrossSize() {
        return config.getOrientation() == 0 ? mainSize : crossSize;
    }

    public void setCrossSize(int crossSize) {
        if (config.getOrientation() == 0) {
            this.mainSize = crossSize;
        } else {
            this.crossSize = crossSize;
        }
    }

    /**
     * Sets the cross size of this item.
     */
    public void setRawCrossSize(int crossSize) {
        this.crossSize = crossSize;
    }

    /**
     * Reads the crossSize field directly, whatever the orientation.
     */
    public int getRawCrossSize() {
        return crossSize;
    }

    public void setCrossOffset(int crossOffset) {
        this.crossOffset = crossOffset;
    }

    public int getMainMargin() {
        // Orientation 0 treats left and right as main margins; any other orientation uses top and
        // bottom.
        if (config.getOrientation() == 0) {
            return marginLeft + marginRight;
        } else {
            return marginTop + marginBottom;
        }
    }

    public int getCrossMargin() {
        if (config.getOrientation() == 0) {
            return marginTop + marginBottom;
        } else {
            return marginLeft + marginRight;
        }
    }

    public int getStartOffset() {
        return config.getOrientation() == 0 ? mainOffset : crossOffset;
    }

    public int getEndOffset() {
        return config.getOrientation() == 0 ? crossOffset : mainOffset;
    }

    public int getBaseSize() {
        return config.getOrientation() == 0 ? crossSize : mainSize;
    }

    /**
     * Returns whether a gravity is set for this item
     */
    public boolean isVisible() {
        // The field starts at 0, which equals NO_GRAVITY, so a new item reports false and follows
        // the container gravity.
        return gravity != Gravity.NO_GRAVITY;
    }

    /**
     * Returns the gravity for this layout item
     */
    public int getGravity() {
        return gravity;
    }

    /**
     * Sets the gravity for this layout item
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public float getWeight() {
        return weight;
    }

    /**
     * Sets the weight for this layout item
     */
    public void setWeight(float weight) {
        this.weight = weight;
    }

    /**
     * Marks this item as a new  line
     */
    public void setNewLine(boolean newLine) {
        this.newLine = newLine;
    }

    /**
     * Returns whether this item is marked as a new line
     */
    public boolean isNewLine() {
        return newLine;
    }

    /**
     * Returns whether this item has a weight
     */
    public boolean hasWeight() {
        // The weight field starts at 0, so a new item already counts as weighted; set a negative
        // weight to use the config default.
        return weight >= 0;
    }

    /**
     * Sets the margins of this item.
     */
    public void setMargins(
            int marginLeft, int marginTop, int marginRight, int marginBottom) {
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
    }

    /**
     * Writes the field that getBaseSize reads in the same orientation.
     */
    public void setLayoutMainSize(int layoutRealSize) {
        if (config.getOrientation() == 0) {
            this.crossSize = layoutRealSize;
        } else {
            this.mainSize = layoutRealSize;
        }
    }
}
