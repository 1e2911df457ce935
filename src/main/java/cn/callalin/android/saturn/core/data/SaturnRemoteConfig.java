package cn.callalin.android.saturn.core.data;

import app.activity.RemoteConfig;

/**
 * The community's remote switches of the car entries on tag pages; each is off until the remote
 * config turns it on.
 */
public class SaturnRemoteConfig implements java.io.Serializable {

    public static boolean shouldShowTagDetailBrandEntry() {
        return RemoteConfig.getInstance().getBooleanConfig("saturn_show_tag_detail_brand_entry", false);
    }

    public static boolean shouldShowTagDetailSerialEntry() {
        return RemoteConfig.getInstance().getBooleanConfig("saturn_show_tag_detail_serial_entry", false);
    }

    public static boolean shouldShowMaicheBaodianEntry() {
        return RemoteConfig.getInstance().getBooleanConfig("saturn_show_maiche_baodian_entry", false);
    }
}
