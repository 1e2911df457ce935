/*
 * Presenter contract: attach a view, pause, resume; implementations must be Serializable.
 */
package cn.callalin.android.feedback.lib;

import app.core.base.view.BaseView;

import java.io.Serializable;

public interface BasePresenter<T extends BaseView> extends Serializable {
    void setView(T view);

    void pause();

    void resume();
}
