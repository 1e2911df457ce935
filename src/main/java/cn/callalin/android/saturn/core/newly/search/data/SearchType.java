package cn.callalin.android.saturn.core.newly.search.data;

/**
 * What a community search looks for. Pages pass it on by name.
 */
public enum SearchType {
    ALL, TAG, ASK, USER;

    /**
     * The type of that name; null for a null or unknown name.
     */
    public static SearchType from(String name) {
        if (name == null) {
            return null;
        }
        for (SearchType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
