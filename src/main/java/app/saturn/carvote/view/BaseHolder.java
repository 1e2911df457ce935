package app.saturn.carvote.view;

import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.core.view.SaturnView;

/**
 * Binds a model of type M into the community view V that it was made for: a presenter of the
 * community's rows.
 */
public abstract class BaseHolder<V extends SaturnView, M> extends BasePresenter2<V, M> {

    public BaseHolder(V view) {
        super(view);
    }

    @Override
    public abstract void bind(M model);
}
