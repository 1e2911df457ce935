package cn.callalin.android.sdk.priv.item.third.config;

/**
 * The kind of content a third-party item config produces.
 */
public enum ConfigType {
    image("图片"), multiImage("多图"), media("视频"), startUpImage("开屏"), startUpFlowToBanner("开屏信息流");

    private final String cName;

    ConfigType(String cName) {
        this.cName = cName;
    }

    /** The name stat events and log tags give the kind. */
    public String getCName() {
        return cName;
    }
}
