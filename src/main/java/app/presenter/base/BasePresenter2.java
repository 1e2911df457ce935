/*
 * Base presenter that holds the view passed at construction; subclasses put their work in execute.
 */
package app.presenter.base;

import cn.callalin.android.feedback.lib.utils.urlBuilder.vo.Url;

public abstract class BasePresenter2<E extends Url, T extends PresenterView<E>> implements PresenterMarker {
    public T view = null;

    public BasePresenter2(T viewModel) {
        this.view = viewModel;
    }

    public abstract void execute();
}
