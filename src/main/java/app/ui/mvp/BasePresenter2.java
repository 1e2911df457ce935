package app.ui.mvp;

import android.content.Context;
import android.view.View;

import app.ui.framework.mvp.ItemView;

/**
 * Presenter of the MVP item framework: binds a model into its view. Adapters call bind for each
 * model; a presenter overrides bind, or bindModel, which bind hands the model to. The other
 * methods are hooks of the view's life that do nothing unless overridden.
 */
public abstract class BasePresenter2<V extends ItemView, M> {

    public V view;
    /**
     * The same view, under the name the item presenters of the owners' pages use.
     */
    public V itemView;
    /**
     * The same view, under the name the user profile presenters use.
     */
    public V contentView;
    /**
     * The same view, under the name the invite list's presenters use.
     */
    public V holder;

    public BasePresenter2(V view) {
        this.view = view;
        this.itemView = view;
        this.contentView = view;
        this.holder = view;
    }

    public void bind(M model) {
        bindModel(model);
    }

    public void bindModel(M model) {
        bindData(model);
    }

    /** The binding step under the name some presenters override. */
    public void bindData(M model) {
    }

    public V getView() {
        return view;
    }

    public Context getContext() {
        return view == null || view.getView() == null ? null : view.getView().getContext();
    }

    public void unbind() {
    }

    public void release() {
    }

    public void onRecycle() {
    }

    public boolean canRecycle() {
        return true;
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onViewAttached(View v) {
    }

    public void onViewDetached(View v) {
    }

    /** Whether the presenter takes part; a presenter that may be switched off answers for itself. */
    public boolean isEnabled() {
        return true;
    }

    public void onViewAttachedToWindow(View v) {
    }

    public void onViewDetachedFromWindow(View v) {
    }
}
