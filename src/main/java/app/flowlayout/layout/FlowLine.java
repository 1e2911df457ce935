/*
 * One line of a flow layout: a list of FlowItem plus running totals that insertItem keeps. Each
 * insert adds the item's getCrossSize() and main margin to mainSize, and raises crossSize to the
 * deepest getBaseSize() plus cross margin. canFit tests that same sum against the config's max
 * width before an item is added. The offsets stay 0 until LayoutHelper's positioning and alignment
 * passes write them.
 */
package app.flowlayout.layout;

import cn.callalin.android.saturn.core.compatible.flowlayout.ConfigDefinition;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class FlowLine {
    public final ConfigDefinition config;
    public final List<FlowItem> items = new ArrayList<FlowItem>();
    public int mainSize;
    public int crossSize;
    public int mainOffset;
    public int crossOffset;

    public FlowLine(ConfigDefinition config) {
        this.config = config;
        this.mainOffset = 0;
        this.crossOffset = 0;
    }

    /**
     * With orientation 0 the start offset is crossOffset and the end offset is mainOffset; any
     * other orientation swaps the two.
     */
    public int getStartOffset() {
        return config.getOrientation() == 0 ? crossOffset : mainOffset;
    }

    public int getEndOffset() {
        return config.getOrientation() == 0 ? mainOffset : crossOffset;
    }

    public int getMainSize() {
        return mainSize;
    }

    public void setMainSize(int mainSize) {
        this.mainSize = mainSize;
    }

    public int getCrossSize() {
        return crossSize;
    }

    public void setCrossSize(int crossSize){
        this.crossSize = crossSize;
    }

    public void addItem(FlowItem item) {
        // Appending goes through insertItem so mainSize and crossSize stay in step with the list.
        insertItem(items.size(), item);
    }

    public boolean canFit(FlowItem item) {
        // Example: mainSize 100, item size 40 and margins 10 give 150, which fits only if
        // getMaxWidth() is at least 150.
        final int wouldBeSize = mainSize + item.getCrossSize() + item.getMainMargin();
        return wouldBeSize <= config.getMaxWidth();
    }

    public List<FlowItem> getItems() {
        return items;
    }

    public int getMainOffset() {
        return mainOffset;
    }

    public void setMainOffset(int mainOffset) {
        this.mainOffset = mainOffset;
    }

    public int getCrossOffset() {
        return crossOffset;
    }

    public void setCrossOffset(int crossOffset) {
        this.crossOffset = crossOffset;
    }

    public void insertItem(int index, FlowItem item) {
        items.add(index, item);
        mainSize += item.getCrossSize() + item.getMainMargin();
        // crossSize only ever grows here, so the line is as deep as its deepest item including
        // margins.
        crossSize = Math.max(crossSize, item.getBaseSize() + item.getCrossMargin());
    }
}
