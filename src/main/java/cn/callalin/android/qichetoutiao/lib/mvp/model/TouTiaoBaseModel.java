package cn.callalin.android.qichetoutiao.lib.mvp.model;

import cn.callalin.android.ui.framework.mvp.BaseModel;

/**
 * A row of a news list page (BaseNewsListFragment).
 */
public interface TouTiaoBaseModel extends BaseModel {
}
