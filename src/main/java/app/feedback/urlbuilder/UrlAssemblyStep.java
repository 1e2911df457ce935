/*
 * Runs a view's four callbacks in a fixed order so that a UrlAssembler builds its URL from left to
 * right: a reset with the protocol, then the host, the URI and the parameters. Each step appends
 * to the result of the one before, so changing the order corrupts the string.
 */
package app.feedback.urlbuilder;

import app.presenter.base.BasePresenter2;
import app.presenter.base.PresenterView;
import cn.callalin.android.feedback.lib.utils.urlBuilder.vo.Url;

/**
 * URL组装过程的定义，先初始化骨架，然后逐步组装组件，最后实现参数绑定
 */
public class UrlAssemblyStep extends BasePresenter2<Url, PresenterView<Url>> {

    //URL视图构造器
    public UrlAssemblyStep(PresenterView view) {
        super(view);
    }

    @Override
    public void execute() {
    /*
     * 请注意以下加载过程的先后顺序
     * 组装器对URL的加载从左往右（协议->域名->URL->参数）
     */
        //初始化URL的组件
        view.showLoading();
        //添加URL的Host
        view.showEmpty();
        //添加URL的URI
        view.showError();
        //最后添加URL的参数
        view.showContent();
    }
}
