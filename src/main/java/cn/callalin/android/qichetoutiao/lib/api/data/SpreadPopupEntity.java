package cn.callalin.android.qichetoutiao.lib.api.data;

public class SpreadPopupEntity {
}
