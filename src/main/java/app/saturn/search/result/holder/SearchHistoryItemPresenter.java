/*
 * Binds one search-history row. The first row also carries a header with a clear-all button, the
 * last row drops its bottom divider, and the keyword text starts a search on click and offers
 * deletion on long click. Deletions are confirmed in a dialog, then applied to stored history and
 * reported to the adapter through the ItemRemoveListener. It does not call the base bind, so the
 * row root gets no action listener from it.
 */
package app.saturn.search.result.holder;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.saturn.router.search.common.history.SearchHistoryManager;
import app.saturn.search.listener.OnKeywordChangedListener;
import app.saturn.search.result.SearchResultAdapter;
import app.saturn.stats.SaturnStats;
import app.saturn.support.ListenerRegistry;
import app.saturn.support.SaturnPrefs;

import cn.callalin.android.saturn.core.newly.search.mvp.model.SearchHistoryItemModel;
import cn.callalin.android.saturn.core.newly.search.mvp.model.SearchItemModel;
import cn.callalin.android.saturn.core.newly.search.mvp.view.SearchHistoryItemView;

public class SearchHistoryItemPresenter extends SearchContentPresenter<SearchHistoryItemView, SearchHistoryItemModel> {
    public SearchResultAdapter.ItemRemoveListener listener;

    public SearchHistoryItemPresenter(SearchHistoryItemView view, SearchResultAdapter.ItemRemoveListener listener) {
        super(view);
        this.listener = listener;
    }

    @Override
    public void bind(final SearchHistoryItemModel model) {
        // Requires a non-null model, which is read here without a check.
        if (model.first) {
            view.getHeadLayout().setVisibility(View.VISIBLE);
            view.getHeadDivider().setVisibility(View.VISIBLE);
            view.getHeadClear().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(view.getContext()).setMessage("是否要删除全部搜索记录").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The listener is optional; without one, only the stored keywords and
                            // the stat are touched by this presenter.
                            if (listener != null) {
                                listener.removeItemsOfType(SearchItemModel.SearchItemType.HISTORY_KEYWORDS);
                            }
                            // Overwrites the stored recent keywords under the same key that
                            // SearchKeywordPresenter clears.
                            SaturnPrefs.putString("recently_searched_keywords", "");
                            SaturnStats.logEvent("搜索页-搜索历史-清除历史", new String[0]);
                        }
                    }).setNegativeButton("取消", null).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    }).create().show();
                }
            });
        } else {
            view.getHeadLayout().setVisibility(View.GONE);
            view.getHeadDivider().setVisibility(View.GONE);
            // Clearing the listener matters when this presenter is rebound: a row that was first
            // earlier would otherwise keep a working clear-all button while its header is hidden.
            view.getHeadClear().setOnClickListener(null);
        }
        if (model.last) {
            view.getBottomDivider().setVisibility(View.GONE);
        } else {
            view.getBottomDivider().setVisibility(View.VISIBLE);
        }
        view.getName().setText(model.name);
        view.getName().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new AlertDialog.Builder(view.getContext()).setMessage("是否要删除此条搜索记录").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes the keyword from stored history before the adapter is told to
                        // drop this row.
                        SearchHistoryManager.removeKeyword(model.name);
                        if (listener != null) {
                            listener.onContentRemoved(model);
                        }
                        SaturnStats.logEvent("搜索页-搜索历史-清除单条历史", new String[]{model.name});
                    }
                }).setNegativeButton("取消", null).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                }).create().show();
                // Returning true consumes the long press, so the click listener below does not
                // also start a search.
                return true;
            }
        });
        view.getName().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is sent as an event through the shared registry rather than handled
                // here.
                ListenerRegistry.getInstance().dispatch(new OnKeywordChangedListener.SearchKeywordEvent(model.name));
                SaturnStats.logEvent("搜索页-搜索历史-点击", new String[]{model.name});
            }
        });
    }
}
