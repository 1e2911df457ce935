package app.learn.choice.contract;

import app.client.modules.framework.mvp.presenter.ItemView;

import cn.callalin.android.ui.framework.mvp.BaseModel;

/**
 * 学车：精选页MVP
 */
public interface ChoiceContract<M extends BaseModel> extends ItemView {
}
