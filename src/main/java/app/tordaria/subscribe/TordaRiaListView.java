package app.tordaria.subscribe;

import cn.callalin.android.qichetoutiao.lib.entity.TordaRiaEntity;

import java.util.List;

/**
 * Callbacks from TordaRiaListPresenter tasks. isFinishing is checked before any result or error is
 * delivered.
 */
public interface TordaRiaListView {
    public void onSearchResult(List<TordaRiaEntity> tordariaList);
    public void onPageLoaded(List<TordaRiaEntity> tordariaList, int pageSize);
    public void onError(Exception exception);
    public void onPageError(Exception exception, int pageSize);
    public boolean isFinishing();

}
