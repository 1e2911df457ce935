package cn.callalin.android.qichetoutiao.lib.api.data;

/**
 * The daily focus the server pushes (daily-focus api); no caller reads its fields yet.
 */
public class NewsPushEntity {
}
