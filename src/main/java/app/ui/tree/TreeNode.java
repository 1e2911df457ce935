/*
 * Holds per-node tree display state (level, showLine and an expanded flag) as public fields with
 * plain getters and setters.
 */
package app.ui.tree;

public class TreeNode {

    /**
     * Stays -1 until a level is set.
     */
    public int level=-1;

    public int showLine=0;

    public boolean expand;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getShowLine() {
        return showLine;
    }

    public void setShowLine(int showLine) {
        this.showLine = showLine;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
