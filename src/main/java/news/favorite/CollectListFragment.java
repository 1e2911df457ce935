/*
 * Shows the user's favorited articles and lets them be removed one at a time by long press or in
 * bulk through an edit mode. Each article's isSelected flag and the adapter's selectMode hold the
 * edit state. The options menu item cycles through edit, select all and deselect all, and the
 * delete bar in extraContainer is shown only while selectMode is on. Removal goes through
 * setFavorite, which runs an ArticleCollector with this fragment as its listener; the list shrinks
 * only when the collector reports back through onCollectApiSuccess or onCollectByOther, which call
 * removeArticle. The host hears of edit changes through EditModeListener and of bottom-bar
 * visibility through EditBarListener.
 */
package news.favorite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import app.core.util.CollectionUtils;
import app.core.util.ToastUtils;

import app.news.category.ArticleListFragment;
import app.news.db.NewsDatabase;
import app.news.list.ArticleListAdapter;
import app.news.list.BaseListAdapter;
import app.article.api.FavoriteListApi;
import app.article.api.FavoriteSyncApi;
import app.toutiao.feed.ArticleCollector;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.widget.CommonPullToAdRefreshListView;

import java.util.List;

/**
 * 收藏
 */
public class CollectListFragment extends ArticleListFragment implements ArticleCollector.CollectListener {
    /**
     * Holds the inflated delete bar; its visibility follows the adapter's selectMode after each
     * edit-menu press or delete.
     */
    public ViewGroup extraContainer;
    /**
     * Empty-state view, shown when no favorites remain.
     */
    public View collectInfoView;
    /**
     * Set only in onAttach when the host context implements EditModeListener and null otherwise,
     * so every call on it is guarded.
     */
    public EditModeListener listener;
    public View deleteButton;

    public static CollectListFragment newInstance() {
        CollectListFragment collectFragment = new CollectListFragment();
        collectFragment.setArguments(new Bundle());
        return collectFragment;
    }

    @Override
    public void setupPullDown() {
        refreshListView.setPullDown(false);
    }

    @Override
    public BaseListAdapter createAdapter() {
        // Built over articleList; later code casts adapter to ArticleListAdapter for selectMode
        // and the selection queries.
        adapter = new ArticleListAdapter(articleList);
        return adapter;
    }

    public void selectAll() {
        if (adapter == null || !CollectionUtils.isNotEmpty(articleList)) {
            return;
        }
        for (ArticleListEntity articleEntity : articleList) {
            articleEntity.isSelected = true;
        }
        adapter.notifyDataSetChanged();
    }

    public void deselectAll() {
        if (adapter == null || !CollectionUtils.isNotEmpty(articleList)) {
            return;
        }
        for (ArticleListEntity articleEntity : articleList) {
            articleEntity.isSelected = false;
        }
        adapter.notifyDataSetChanged();
    }

    public void enterEditMode() {
        // Returns early on an empty list, so selectMode stays false and the caller's check of
        // selectMode keeps the delete bar hidden.
        if (adapter == null || !CollectionUtils.isNotEmpty(articleList)) {
            return;
        }
        // Clears any earlier selection so edit mode starts with nothing chosen.
        for (ArticleListEntity articleEntity : articleList) {
            articleEntity.isSelected = false;
        }
        ((ArticleListAdapter) adapter).selectMode = true;
        adapter.notifyDataSetChanged();
    }

    public void exitEditMode() {
        if (adapter == null || !CollectionUtils.isNotEmpty(articleList)) {
            return;
        }
        for (ArticleListEntity articleEntity : articleList) {
            articleEntity.isSelected = false;
        }
        ((ArticleListAdapter) adapter).selectMode = false;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshListView.getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog dlg = new AlertDialog.Builder(getActivity())
                        .setTitle("")
                        .setItems(new String[]{"取消这条新闻收藏?"},
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == 0) {
                                            // position counts the list's header views, so
                                            // subtracting them gives the index into articleList.
                                            int index = position - refreshListView.getListView().getHeaderViewsCount();
                                            ArticleListEntity articleListEntity = articleList.get(index);
                                            // This only starts the collector call; the row
                                            // disappears later, when the success callback reaches
                                            // removeArticle.
                                            setFavorite(articleListEntity);
                                        }
                                    }
                                })
                        .setCancelable(true)
                        .create();
                dlg.setCanceledOnTouchOutside(true);
                dlg.show();
                // Returning true consumes the long press so it does not also count as an item
                // click.
                return true;
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof EditModeListener) {
            listener = (EditModeListener) context;
        }
    }

    @Override
    public void onCollectApiFailure(Exception exception) {
        showOperationFailed();
    }

    @Override
    public void onCollectApiFinished() {
        onCollectFinished();
    }

    @Override
    public void onCollectApiStarted() {
        onCollectStarted();
    }

    @Override
    public void onCollectApiSuccess(boolean isCollect, boolean isLegalArticle, long articleId) {
        // Removes the row only when the collector reports isCollect as true; a false result leaves
        // the list untouched.
        if (isCollect) {
            removeArticle(articleId);
        }
    }

    @Override
    public void onCollectByOther(boolean isCollect, long articleId) {
        // Here the opposite case, isCollect false, removes the row, and only when the adapter
        // already has items.
        if (!isCollect && adapter != null && CollectionUtils.isNotEmpty(adapter.getItems())) {
            removeArticle(articleId);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the menu before inflating the favorite menu, so items from earlier menus are
        // dropped.
        menu.clear();
        inflater.inflate(R.menu.toutiao__menu_favorite, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Invalidating makes onPrepareOptionsMenu run again so the edit item's visibility and
        // title match this fragment's state.
        refreshOptionsMenu();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In select mode a tap toggles the row's selection instead of opening the article, then
        // refreshes the delete button and the menu title.
        if (adapter != null && ((ArticleListAdapter) adapter).selectMode) {
            int index = position - refreshListView.getListView().getHeaderViewsCount();
            ArticleListEntity articleListEntity = articleList.get(index);
            articleListEntity.isSelected = !articleListEntity.isSelected;

            adapter.notifyDataSetChanged();
            updateDeleteButton();
            refreshOptionsMenu();
        } else {
            super.onItemClick(parent, view, position, id);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_favorite_edit) {
            ArticleListAdapter adapter = (ArticleListAdapter) this.adapter;
            if (adapter == null) {
                return super.onOptionsItemSelected(menuItem);
            }
            // The menu item acts in three ways: outside select mode it enters edit mode, in select
            // mode with every row selected it deselects all, and otherwise it selects all.
            if (adapter.selectMode) {
                if (adapter.isAllSelected()) {
                    deselectAll();
                } else {
                    selectAll();
                }
            } else {
                enterEditMode();
                if (listener != null) {
                    listener.onEditModeEntered();
                }
            }

            // Read after enterEditMode, so when the list was empty and selectMode stayed false the
            // delete bar stays hidden.
            this.extraContainer.setVisibility(adapter.selectMode ? View.VISIBLE : View.GONE);
            refreshOptionsMenu();
            updateDeleteButton();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem editMenuItem = menu.findItem(R.id.menu_favorite_edit);
        if (editMenuItem != null) {
            ArticleListAdapter adapter = (ArticleListAdapter) this.adapter;
            // Hidden when there is nothing to edit. Titles: "编辑" outside select mode, "全选" to
            // select all, "取消全选" when every row is selected.
            if (adapter == null || !CollectionUtils.isNotEmpty(adapter.getItems())) {
                editMenuItem.setVisible(false);
            } else {
                editMenuItem.setVisible(true);
                if (adapter.selectMode) {
                    if (adapter.isAllSelected()) {
                        editMenuItem.setTitle("取消全选");
                    } else {
                        editMenuItem.setTitle("全选");
                    }
                } else {
                    editMenuItem.setTitle("编辑");
                }
            }
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);

        collectInfoView = view.findViewById(R.id.collect_info);
        extraContainer = (ViewGroup) view.findViewById(R.id.toutiao__news_extra_container);
        // Inflates the delete bar into extraContainer; deleteButton must exist before
        // updateDeleteButton runs.
        View.inflate(view.getContext(), R.layout.toutiao__collect_bottom_delete_bar, extraContainer);
        deleteButton = extraContainer.findViewById(R.id.delete_btn);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArticleListAdapter adapter = (ArticleListAdapter) CollectListFragment.this.adapter;
                if (adapter == null) {
                    return;
                }
                // deleteSelected only starts one collector call per selected row; exitEditMode
                // then clears the flags and selectMode at once, before any removal callbacks
                // arrive.
                deleteSelected();
                exitEditMode();
                extraContainer.setVisibility(adapter.selectMode ? View.VISIBLE : View.GONE);
                refreshOptionsMenu();
                if (listener != null) {
                    listener.onItemsDeleted();
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        refreshOptionsMenu();
    }

    public void deleteSelected() {
        if (adapter == null || !CollectionUtils.isNotEmpty(articleList)) {
            return;
        }
        for (ArticleListEntity articleListEntity : articleList) {
            if (articleListEntity.isSelected) {
                setFavorite(articleListEntity);
            }
        }
    }

    public void updateDeleteButton() {
        ArticleListAdapter adapter = (ArticleListAdapter) this.adapter;
        // Enabled only when at least one row is selected.
        deleteButton.setEnabled(adapter != null && adapter.hasSelected());
    }

    public void refreshOptionsMenu() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    @Override
    public String getStatName() {
        return "收藏新闻页面";
    }

    public final void removeArticle(long articleId) {
        // 从尾部向前遍历，删除元素不影响尚未遍历的下标
        for (int i = (articleList.size() - 1); i >= 0; i--) {
            ArticleListEntity articleEntity = articleList.get(i);
            if (articleEntity.getArticleId() == articleId) {
                articleList.remove(i);
                adapter.notifyDataSetChanged();
            }
        }
        // Once the list is empty, the footer is removed and the empty-state view is shown.
        if (articleList.size() == 0) {
            refreshListView.removeFooterIfNeed();
            collectInfoView.setVisibility(View.VISIBLE);
        }
        // An empty adapter also ends edit mode and tells the host through onItemsDeleted.
        if (CollectionUtils.isEmpty(adapter.getItems())) {
            exitEditMode();
            if (listener != null) {
                listener.onItemsDeleted();
            }
        }
        updateDeleteButton();
        refreshOptionsMenu();
    }

    public final void onCollectFinished() {
    }

    public final void onCollectStarted() {
    }

    public final void openArticle(ArticleListEntity articleEntity) {
        // Type value 3 passes true as the collector's third argument and every other type passes
        // false. The collector is built but not executed here.
        if (articleEntity.getType().intValue() == 3) {
            long articleId = articleEntity.getArticleId();
            new ArticleCollector(this, articleId, true);
        } else {
            long articleId = articleEntity.getArticleId();
            new ArticleCollector(this, articleId, false);
        }
    }

    public final void setFavorite(ArticleListEntity articleListEntity) {
        // Same type split as openArticle, but here the collector is given its type and id and
        // executed; its result reaches this fragment through the CollectListener callbacks.
        if (articleListEntity.getType().intValue() == 3) {
            long articleId = articleListEntity.getArticleId();
            ArticleCollector articleCollector = new ArticleCollector(this, articleId, true);
            articleCollector.setType(true);
            articleCollector.setArticleId(articleId);
            articleCollector.execute();
            return;
        } else {
            long articleId = articleListEntity.getArticleId();
            ArticleCollector articleCollector = new ArticleCollector(this, articleId, false);
            articleCollector.setType(false);
            articleCollector.setArticleId(articleId);
            articleCollector.execute();
        }
    }

    public final void showOperationFailed() {
        ToastUtils.show("操作失败，可能是网络不太好~");
    }

    public final void updateBottomBar(boolean visible) {
        // Asks the activity first and falls back to the parent fragment; if neither implements
        // EditBarListener, nothing happens.
        if (getActivity() instanceof EditBarListener) {
            ((EditBarListener) getActivity()).setBottomBarVisible(visible);
        } else if (getParentFragment() instanceof EditBarListener) {
            ((EditBarListener) getParentFragment()).setBottomBarVisible(visible);
        }
    }

    @Override
    public void onArticleClicked(ArticleListEntity entity) {
        super.onArticleClicked(entity);
        // Only ids above 0 go on to openArticle.
        if (entity.getArticleId() > 0L) {
            openArticle(entity);
        }
    }

    @Override
    public void showFinish(CommonPullToAdRefreshListView.FinishType type, List<ArticleListEntity> list) {
        super.showFinish(type, list);
        // A non-empty load hides the host's bottom bar, while onLoadFailed shows it only when
        // nothing is loaded.
        if (CollectionUtils.isNotEmpty(list)) {
            updateBottomBar(false);
        }
    }

    @Override
    public void onLoadFailed() {
        super.onLoadFailed();
        if (CollectionUtils.isEmpty(articleList)) {
            updateBottomBar(true);
        }
    }

    @Override
    public List<ArticleListEntity> requestPage(int pageNeeded) throws Exception {
        // pageNeeded is not used; paging comes from refresh and boundArticleId, and the list
        // passes through prepareList before it is returned.
        List<ArticleListEntity> articleList = new FavoriteListApi().loadFavoriteList(refresh, boundArticleId);
        prepareList(articleList);
        return articleList;
    }

    @Override
    public boolean handleList(List<ArticleListEntity> list) {
        // When both the held list and the new page are empty there are no favorites, so views are
        // hidden on the UI thread and the empty-state view is shown.
        if (CollectionUtils.isEmpty(articleList) && CollectionUtils.isEmpty(list)) {
            ToastUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshListView.hideAllView();
                }
            });
            collectInfoView.setVisibility(View.VISIBLE);
        } else {
            collectInfoView.setVisibility(View.GONE);
        }
        if (collectInfoView.getVisibility() == View.VISIBLE) {
            refreshListView.hideAllView();
        }
        if (CollectionUtils.isNotEmpty(articleList) || CollectionUtils.isNotEmpty(list)) {
            // When there are favorites but the local database reports none, a sync is started
            // through CallalinConfig.execute, and any exception from syncFavorites is swallowed.
            if (!NewsDatabase.getInstance().hasCollects()) {
                CallalinConfig.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            new FavoriteSyncApi().syncFavorites();
                        } catch (Exception exception) {

                        }
                    }
                });
            }
        }
        refreshOptionsMenu();
        // Always returns true after updating the empty state and the menu.
        return true;
    }

    @Override
    public View createHeaderView() {
        return null;
    }

    @Override
    public boolean isLoadEnabled() {
        return false;
    }
}
