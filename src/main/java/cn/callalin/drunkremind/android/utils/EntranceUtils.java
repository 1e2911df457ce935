package cn.callalin.drunkremind.android.utils;

/**
 * Remembers through which pages the user came to an enquiry: one page per level (1 the list or
 * tool, 2 the car detail). A clue sends the deepest page as its entrance page.
 */
public final class EntranceUtils {

    /** The pages an enquiry can come through. */
    public enum EntranceNode {
        车辆对比("optimus-compare"),
        车辆详情("optimus-car-detail");

        public final String pageId;

        EntranceNode(String pageId) {
            this.pageId = pageId;
        }
    }

    private static final int MAX_LEVEL = 3;
    private static final EntranceNode[] NODES = new EntranceNode[MAX_LEVEL + 1];

    private EntranceUtils() {
    }

    /**
     * Sets the page of a level; the deeper levels are cleared.
     */
    public static synchronized void recordEntrance(int level, EntranceNode node) {
        if (level < 1 || level > MAX_LEVEL) {
            return;
        }
        NODES[level] = node;
        for (int i = level + 1; i <= MAX_LEVEL; i++) {
            NODES[i] = null;
        }
    }

    public static void setEntrance(int level, EntranceNode node) {
        recordEntrance(level, node);
    }

    public static void markEntrance(int level, EntranceNode node) {
        recordEntrance(level, node);
    }

    private static EntranceNode deepest() {
        for (int i = MAX_LEVEL; i >= 1; i--) {
            if (NODES[i] != null) {
                return NODES[i];
            }
        }
        return null;
    }

    public static synchronized String getEntrancePageId() {
        EntranceNode node = deepest();
        return node == null ? null : node.pageId;
    }

    /**
     * The pages from level 1 down, joined by "-".
     */
    public static synchronized String getEntrancePageName() {
        StringBuilder name = new StringBuilder();
        for (int i = 1; i <= MAX_LEVEL; i++) {
            if (NODES[i] != null) {
                if (name.length() > 0) {
                    name.append('-');
                }
                name.append(NODES[i].name());
            }
        }
        return name.length() == 0 ? null : name.toString();
    }
}
