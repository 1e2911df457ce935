package cn.callalin.android.qichetoutiao.lib.entity;

/**
 * An item of the daily selection (daily-selection api): an article of the day's pick, which the
 * daily page lists and opens.
 */
public class DailyItemEntity extends ArticleListEntity {
}
