package cn.callalin.android.jifen.lib;

/**
 * The points malls, by the type the mall server knows them by; a mall page opened without a type is the
 * coin mall.
 */
public enum Mall {
    MONEY("money");

    private final String mallType;

    Mall(String mallType) {
        this.mallType = mallType;
    }

    public String getMallType() {
        return mallType;
    }
}
