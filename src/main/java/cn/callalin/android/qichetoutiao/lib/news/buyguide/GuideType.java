package cn.callalin.android.qichetoutiao.lib.news.buyguide;

/**
 * The kinds of buying guide a guide list shows: by car type or by price. Their value in a link is
 * their number (1, 2) or their name.
 */
public enum GuideType {
    CAR_TYPE_GUIDE("1"), PRICE_GUIDE("2");

    private final String value;

    GuideType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The type of a link's value; null for a missing or unknown one. */
    public static GuideType parseByValue(String value) {
        for (GuideType type : values()) {
            if (type.value.equals(value) || type.name().equalsIgnoreCase(value)) {
                return type;
            }
        }
        return null;
    }
}
