/*
 * Callbacks a presenter uses to switch its view between loading, content, error and empty states.
 */
package app.presenter.base;

import cn.callalin.android.feedback.lib.utils.urlBuilder.vo.Url;

public interface PresenterView<T extends Url> extends PresenterMarker {
    void showLoading();

    void showContent();

    void showError();

    void showEmpty();
}
