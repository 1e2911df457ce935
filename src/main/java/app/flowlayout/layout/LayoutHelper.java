/*
 * Static layout passes for a flow container. splitIntoLines groups items into FlowLines, and
 * positionLines stacks the lines and packs the items inside each one. alignLines shares the
 * leftover height among lines by container gravity, then calls alignLine to share each line's
 * leftover length among its items by weight and item gravity. Both alignment passes read offsets
 * that positionLines writes, so that pass has to run first. resolveGravity and normalizeGravity
 * turn container and item gravity into the absolute Gravity flags that Gravity.apply needs.
 */
package app.flowlayout.layout;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import cn.callalin.android.saturn.core.compatible.flowlayout.ConfigDefinition;

import java.util.List;

@Deprecated
public class LayoutHelper {

    /**
     * Starts with one empty line, so lines gains at least one entry even when flowItems is empty.
     */
    public static void splitIntoLines(List<FlowItem> flowItems, List<FlowLine> lines, ConfigDefinition config) {
        FlowLine line = new FlowLine(config);
        lines.add(line);

        final int size = flowItems.size();
        for (int i = 0; i < size; i++) {
            FlowItem flowItem = flowItems.get(i);
            // An item opens a new line if it is flagged newLine, or if fit checking is on and the
            // current line's width would pass getMaxWidth().
            boolean newLine = flowItem.isNewLine() | (config.isCheckCanFit() && !line.canFit(flowItem));
            if (newLine) {
                // With maxLines above 0 the loop stops once that many lines exist, and the
                // remaining items are placed in no line; with maxLines 2 and two lines present,
                // the next break ends the split.
                if (config.getMaxLines() > 0 && lines.size() >= config.getMaxLines()) {
                    break;
                }

                line = new FlowLine(config);
                // For orientation 1 with layout direction 1, new lines are prepended, so the lines
                // end up in reverse order.
                if (config.getOrientation() == 1 && config.getLayoutDirection() == 1) {
                    lines.add(0, line);
                } else {
                    lines.add(line);
                }
            }

            // For orientation 0 with layout direction 1, items are prepended, so each line holds
            // its items in reverse order.
            if (config.getOrientation() == 0 && config.getLayoutDirection() == 1) {
                line.insertItem(0, flowItem);
            } else {
                line.addItem(flowItem);
            }
        }
    }

    /**
     * AT_MOST caps the content size, EXACTLY takes the spec size, and any other mode takes the
     * content size; for example AT_MOST with 300 and 420 gives 300.
     */
    public static int resolveSize(int specMode, int originalSize, int layoutSize) {
        switch (specMode) {
            case View.MeasureSpec.AT_MOST:
                return Math.min(layoutSize, originalSize);

            case View.MeasureSpec.EXACTLY:
                return originalSize;
        }
        return layoutSize;
    }

    /**
     * The item's own gravity is used only when an item is given and its gravity is not NO_GRAVITY;
     * otherwise the container gravity is used. Any missing horizontal or vertical part is filled
     * from the container, and then from LEFT or TOP.
     */
    public static int resolveGravity(FlowItem flowItem, ConfigDefinition config) {
        int containerGravity = config.getGravity();
        int itemGravity = normalizeGravity(flowItem != null && flowItem.isVisible() ? flowItem.getGravity() : containerGravity, config);
        int containerOptions = normalizeGravity(containerGravity, config);
        int horizontalGravity = Gravity.HORIZONTAL_GRAVITY_MASK & containerOptions;
        int verticalGravity = Gravity.VERTICAL_GRAVITY_MASK & containerOptions;
        if ((itemGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == 0) {
            itemGravity |= horizontalGravity;
        }
        if ((itemGravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
            itemGravity |= verticalGravity;
        }
        if ((itemGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == 0) {
            itemGravity |= Gravity.LEFT;
        }
        if ((itemGravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
            itemGravity |= Gravity.TOP;
        }
        return itemGravity;
    }

    public static int normalizeGravity(int gravity, ConfigDefinition config) {
        int modGravity = gravity;
        // Both tests read the incoming gravity, not modGravity. The 4-bit shift moves bits between
        // the 0x70 vertical mask and the 0x07 horizontal mask, so TOP (0x30) becomes LEFT (0x03),
        // and any bits outside the two masks are dropped.
        if (config.getOrientation() == 1 && (gravity & Gravity.RELATIVE_LAYOUT_DIRECTION) == 0) {
            // swap the horizontal and vertical parts for a vertical flow
            modGravity = (modGravity & Gravity.VERTICAL_GRAVITY_MASK) >> 4 | (modGravity & Gravity.HORIZONTAL_GRAVITY_MASK) << 4;
        }
        // Example: START is RELATIVE_LAYOUT_DIRECTION plus LEFT, so under direction 1 it comes out
        // as plain RIGHT.
        if (config.getLayoutDirection() == 1 && (gravity & Gravity.RELATIVE_LAYOUT_DIRECTION) != 0) {
            // mirror left and right; only the horizontal part is kept
            modGravity = ((modGravity & Gravity.LEFT) == Gravity.LEFT ? Gravity.RIGHT : 0)
                    | ((modGravity & Gravity.RIGHT) == Gravity.RIGHT ? Gravity.LEFT : 0);
        }
        return modGravity;
    }

    /**
     * Lines stack along the cross axis. Each line's mainOffset is the sum of the earlier lines'
     * crossSize, so crossSizes 30 and 40 give offsets 0 and 30. Items inside a line are packed
     * from 0 by getCrossSize() plus main margin.
     */
    public static void positionLines(List<FlowLine> lines) {
        int mainOffset = 0;
        for (FlowLine line : lines) {
            line.setMainOffset(mainOffset);
            mainOffset += line.getCrossSize();
            int crossOffset = 0;
            final List<FlowItem> items = line.getItems();
            for (FlowItem item : items) {
                item.setMainOffset(crossOffset);
                crossOffset += item.getCrossSize() + item.getMainMargin();
            }
        }
    }

    /**
     * Spreads the line's unused length over its items. Each item gets a slot made of its own size
     * plus a share of the leftover. The share follows the item's weight, or is equal for every
     * item when all weights sum to 0. The item is then placed in its slot with Gravity.apply, and
     * its offsets and sizes are written back.
     */
    public static void alignLine(FlowLine entry, ConfigDefinition config) {
        final List<FlowItem> entryItems = entry.getItems();
        final int itemCount = entryItems.size();
        if (itemCount <= 0) {
            return;
        }
        float weightSum = 0;
        for (int i = 0; i < itemCount; i++) {
            weightSum += getItemWeight(entryItems.get(i), config);
        }
        final FlowItem lastItem = entryItems.get(itemCount - 1);
        // The leftover is the line's length minus where the last item ends, as placed by
        // positionLines.
        int remainingSpace = (entry.getMainSize() -
                (lastItem.getMainOffset() + lastItem.getCrossSize() + lastItem.getMainMargin()));

        int mainOffset = 0;
        for (int i = 0; i < itemCount; i++) {
            final FlowItem item = entryItems.get(i);
            final float itemWeight = getItemWeight(item, config);
            final int itemGravity = resolveGravity(item, config);
            final int itemWidth;
            if (weightSum == 0) {
                // Integer division drops the remainder; for example 10 over 3 items gives each 3.
                itemWidth = remainingSpace / itemCount;
            } else {
                // Example: leftover 90 with weights 1 and 2 gives shares 30 and 60.
                itemWidth = Math.round((remainingSpace * itemWeight / weightSum));
            }
            final int effectiveMainSize = item.getCrossSize() + item.getMainMargin();
            final int effectiveCrossSize = item.getBaseSize() + item.getCrossMargin();
            Rect containerBounds = new Rect();
            containerBounds.top = 0;
            containerBounds.left = mainOffset;
            containerBounds.right = effectiveMainSize + itemWidth + mainOffset;
            containerBounds.bottom = entry.getCrossSize();
            Rect resultBounds = new Rect();
            Gravity.apply(itemGravity, effectiveMainSize, effectiveCrossSize,
                    containerBounds, resultBounds);
            // The running offset advances by the share only, because the item's packed position
            // from positionLines is added back on the next line.
            mainOffset += itemWidth;
            item.setMainOffset(resultBounds.left + item.getMainOffset());
            item.setCrossOffset(resultBounds.top);
            // Per FlowItem's orientation switch, with orientation 0 setCrossSize writes mainSize
            // and setLayoutMainSize writes crossSize, so a FILL gravity can stretch the item to
            // its whole slot.
            item.setCrossSize(resultBounds.width() - item.getMainMargin());
            item.setLayoutMainSize(resultBounds.height() - item.getCrossMargin());
        }
    }

    /**
     * hasWeight is true for any weight of 0 or more, so only a negative weight falls back to the
     * config default.
     */
    public static float getItemWeight(FlowItem item, ConfigDefinition config) {
        return item.hasWeight() ? item.getWeight() : config.getWeightDefault();
    }

    /**
     * Shares the height left below the last line equally among the lines, and clamps it to 0 when
     * the lines already overflow. Each line is placed in a full-width box by container gravity
     * alone, since resolveGravity gets null. alignLine then runs with the line's updated sizes.
     */
    public static void alignLines(List<FlowLine> entries,
                                  int width,
                                  int height,
                                  ConfigDefinition config) {
        final int entryCount = entries.size();
        if (entryCount <= 0) {
            return;
        }
        final FlowLine lastEntry = entries.get(entryCount - 1);
        int remainingSpace = height -
                (lastEntry.getCrossSize() + lastEntry.getMainOffset());
        if (remainingSpace < 0) {
            remainingSpace = 0;
        }
        int crossOffset = 0;
        for (int i = 0; i < entryCount; i++) {
            final FlowLine entry = entries.get(i);
            final int itemCrossSize = entry.getCrossSize();
            // Passing null makes every line use the container gravity.
            final int itemGravity = resolveGravity(null, config);
            // lines share the remaining space equally (integer division)
            final int itemHeight = Math.round(remainingSpace / entryCount);
            final int effectiveMainSize = entry.getMainSize();
            final int effectiveCrossSize = itemCrossSize;
            Rect containerBounds = new Rect();
            containerBounds.top = crossOffset;
            containerBounds.left = 0;
            containerBounds.right = width;
            containerBounds.bottom = itemHeight + effectiveCrossSize + crossOffset;
            Rect resultBounds = new Rect();
            Gravity.apply(itemGravity, effectiveMainSize, effectiveCrossSize,
                    containerBounds, resultBounds);
            crossOffset += itemHeight;
            entry.setCrossOffset(entry.getCrossOffset() + resultBounds.left);
            entry.setMainOffset(entry.getMainOffset() + resultBounds.top);
            // alignLine reads these new sizes: getMainSize for its leftover and getCrossSize for
            // the depth of each slot.
            entry.setMainSize(resultBounds.width());
            entry.setCrossSize(resultBounds.height());
            alignLine(entry, config);
        }
    }

}
