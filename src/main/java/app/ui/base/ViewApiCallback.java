/*
 * Drives a LoadingView from API callback events: loading on start, an error on failure, and on
 * success empty or content depending on the shape of the data. The target page is held weakly by
 * WeakRefViewCallback, and the LoadingView is handed to the superclass as its view.
 */
package app.ui.base;

import cn.callalin.android.optimus.lib.views.LoadingView;

import app.net.model.FetchResponse;
import app.core.util.CollectionUtils;

import java.util.Collection;

public abstract class ViewApiCallback<T, A> extends WeakRefViewCallback<T, A> {

    public ViewApiCallback(T target, LoadingView loadingView) {
        super(target, loadingView);
    }

    /**
     * Casts the superclass's get() to LoadingView; this relies on the constructor having passed a
     * LoadingView.
     */
    public LoadingView getLoadingView() {
        return (LoadingView) get();
    }

    @Override
    public void onApiFailure(Exception ex) {
        getLoadingView().showError();
    }

    @Override
    public void onApiStarted() {
        getLoadingView().showLoading(false);
    }

    /**
     * Checks run in order Collection, Emptiable, FetchResponse. For example, an empty list shows
     * the empty view, and a FetchResponse whose getList() is empty does the same. Null data or any
     * other type matches none of them and shows content.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public void onApiSuccess(A data) {
        if (data instanceof Collection) {
            Collection collection = (Collection) data;
            if (CollectionUtils.isEmpty(collection)) {
                getLoadingView().showEmpty();
            } else {
                getLoadingView().showContent();
            }
        } else if (data instanceof Emptiable) {
            Emptiable emptiable = (Emptiable) data;
            if (emptiable.isEmpty()) {
                getLoadingView().showEmpty();
            } else {
                getLoadingView().showContent();
            }
        } else if (data instanceof FetchResponse) {
            FetchResponse respData = (FetchResponse) data;
            if (CollectionUtils.isEmpty(respData.getList())) {
                getLoadingView().showEmpty();
            } else {
                getLoadingView().showContent();
            }
        } else {
            getLoadingView().showContent();
        }
    }
}
