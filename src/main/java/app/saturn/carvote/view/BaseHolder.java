package app.saturn.carvote.view;

import cn.callalin.android.saturn.core.view.SaturnView;

/**
 * Binds a model of type M into the community view V that it was made for.
 */
public abstract class BaseHolder<V extends SaturnView, M> {
    public final V view;

    public BaseHolder(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    public abstract void bind(M model);
}
