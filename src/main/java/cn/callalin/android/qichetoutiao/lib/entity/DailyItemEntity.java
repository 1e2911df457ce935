package cn.callalin.android.qichetoutiao.lib.entity;

/**
 * An item of the daily selection (daily-selection api); no caller reads its fields yet.
 */
public class DailyItemEntity {
}
