package cn.callalin.android.qichetoutiao.lib.api.data;

/**
 * A popup the server asks a list to show with its articles; no caller reads its fields yet.
 */
public class SpreadPopupEntity {
}
