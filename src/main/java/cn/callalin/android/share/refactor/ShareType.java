package cn.callalin.android.share.refactor;

/**
 * What is shared. H5 pages name it by its number.
 */
public enum ShareType {
    SHARE_TEXT(1),
    SHARE_IMAGE(2),
    SHARE_WEBPAGE(3),
    SHARE_MUSIC(4),
    SHARE_VIDEO(5),
    SHARE_APPS(6);

    private final int type;

    ShareType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * The type with this number; a web page for an unknown number.
     */
    public static ShareType parseType(int type) {
        for (ShareType value : values()) {
            if (value.type == type) {
                return value;
            }
        }
        return SHARE_WEBPAGE;
    }
}
