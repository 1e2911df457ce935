package homepage.highlight.view;

import app.core.base.view.BaseView;

import cn.callalin.drunkremind.android.lib.model.entity.HighlightEntity;

/**
 * 功能描述:二手车之亮点
 */
public interface HighlightView extends BaseView {
    //显示标题
    void showTitle(String title);

    //显示亮点
    void showHighlight(HighlightEntity highlight);

    //显示信息
    void showMessage(int type, String message);

}
