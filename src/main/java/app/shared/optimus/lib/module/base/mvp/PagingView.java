package app.shared.optimus.lib.module.base.mvp;

import app.core.base.view.BaseView;

/**
 * The view of a paged list: whether more pages follow, and the failures of a load.
 */
public interface PagingView extends BaseView {
    void setHasMore(boolean hasMore);

    void showApiError(int errorCode, String message);

    void showError(String message);
}
