package app.learn.choice.contract;

import app.ui.framework.mvp.ItemView;

import cn.callalin.android.ui.framework.mvp.BaseModel;

/**
 * 学车：精选页MVP
 */
public interface ChoiceContract<M extends BaseModel> extends ItemView {
}
