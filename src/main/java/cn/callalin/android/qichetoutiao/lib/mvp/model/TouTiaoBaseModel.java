package cn.callalin.android.qichetoutiao.lib.mvp.model;

/**
 * A row of a news list page (BaseNewsListFragment).
 */
public interface TouTiaoBaseModel {
}
