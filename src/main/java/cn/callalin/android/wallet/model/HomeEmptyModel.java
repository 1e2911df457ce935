package cn.callalin.android.wallet.model;

import cn.callalin.android.ui.framework.mvp.BaseModel;

/**
 * The wallet home's row that says there are no transactions yet.
 */
public class HomeEmptyModel implements BaseModel {
}
