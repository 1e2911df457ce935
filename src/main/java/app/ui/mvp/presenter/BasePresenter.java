package app.ui.mvp.presenter;

import app.ui.framework.mvp.ItemView;
import app.ui.mvp.BasePresenter2;

/**
 * BasePresenter2 under the name that these callers use: the presenter of the MVP item
 * framework, binding a model into its view.
 */
public abstract class BasePresenter<V extends ItemView, M> extends BasePresenter2<V, M> {

    public BasePresenter(V view) {
        super(view);
    }
}
