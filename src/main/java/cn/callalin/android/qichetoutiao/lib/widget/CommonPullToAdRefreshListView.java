package cn.callalin.android.qichetoutiao.lib.widget;

public class CommonPullToAdRefreshListView {
}
