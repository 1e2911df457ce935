/*
 * Shows a search result list that mixes several row types, choosing a view and a presenter for
 * each row from its item type, and edits the shared data list when rows are removed.
 * getItemViewType turns a row's SearchItemType into its ordinal. createView and createPresenter
 * turn that number back into the enum, so for each type the view made in one switch must be the
 * class cast to in the other. bindPresenter resets a presenter and binds the row's model to it.
 * The itemRemoveListener given to history presenters removes rows from the list returned by
 * getData, drops a divider left at the end and refreshes the whole list.
 */
package app.saturn.search.result;

import android.view.View;
import android.view.ViewGroup;

import app.core.util.CollectionUtils;
import app.saturn.search.result.holder.SearchChannelItemPresenter;
import app.saturn.search.result.holder.SearchChildTagsHolder;
import app.saturn.search.result.holder.SearchCommonTextPresenter;
import app.saturn.search.result.holder.SearchCommonTopicPresenter;
import app.saturn.search.result.holder.SearchHistoryItemPresenter;
import app.saturn.search.result.holder.SearchKeywordPresenter;
import app.saturn.search.result.holder.SearchSelectableTagHolder;
import app.saturn.search.result.holder.SearchTagItemHolder;
import app.saturn.search.result.holder.SearchUserItemHolder;
import app.ui.card.adapter.CardPresenterAdapter;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.core.newly.search.mvp.model.SearchCommonTextModel;
import cn.callalin.android.saturn.core.newly.search.mvp.model.SearchContentModel;
import cn.callalin.android.saturn.core.newly.search.mvp.model.SearchHistoryItemModel;
import cn.callalin.android.saturn.core.newly.search.mvp.model.SearchItemModel;
import cn.callalin.android.saturn.core.newly.search.mvp.view.SearchChannelItemView;
import cn.callalin.android.saturn.core.newly.search.mvp.view.SearchChildTagsView;
import cn.callalin.android.saturn.core.newly.search.mvp.view.SearchCommonTextView;
import cn.callalin.android.saturn.core.newly.search.mvp.view.SearchCommonTopicView;
import cn.callalin.android.saturn.core.newly.search.mvp.view.SearchDividerView;
import cn.callalin.android.saturn.core.newly.search.mvp.view.SearchHistoryItemView;
import cn.callalin.android.saturn.core.newly.search.mvp.view.SearchNoAnswerView;
import cn.callalin.android.saturn.core.newly.search.mvp.view.SearchTagItemView;
import cn.callalin.android.saturn.core.newly.search.mvp.view.SearchUserItemView;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * tagMap and maxSelectCount are read only when building the two selectable tag presenters; the
 * no-argument constructor leaves them null and zero, and those presenters get those values as they
 * are.
 */
public class SearchResultAdapter extends CardPresenterAdapter<SearchItemModel> {

    private int maxSelectCount;
    /**
     * The same map object the caller passed is handed to every selectable tag presenter; nothing
     * here copies it.
     */
    private Map<String, TagDetailJsonData> tagMap;

    public SearchResultAdapter() {
    }

    public SearchResultAdapter(Map<String, TagDetailJsonData> tagMap, int maxSelectCount) {
        this.tagMap = tagMap;
        this.maxSelectCount = maxSelectCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row must have a non-null type, or this throws; the ordinal needs no separate
        // lookup table because values()[viewType] reverses it.
        return data.get(position).type.ordinal();
    }

    @Override
    public ItemView createView(ViewGroup parent, int viewType) {
        // Reverses getItemViewType; a viewType outside the enum's range throws here instead of
        // reaching the default branch.
        SearchItemModel.SearchItemType itemType = SearchItemModel.SearchItemType.values()[viewType];
        switch (itemType) {
            case KEYWORDS:
                // KEYWORDS and ITEM_SELECTABLE_TAGS inflate the same view class; only the
                // presenter chosen in createPresenter tells them apart.
                return SearchChildTagsView.inflate(parent);

            case HISTORY_KEYWORDS:
                return SearchHistoryItemView.inflate(parent);

            case LABEL:
                return SearchCommonTextView.inflate(parent);

            case MORE_RESULTS:
                return SearchCommonTextView.inflateMoreResults(parent);

            case ITEM_USER:
                return SearchUserItemView.inflate(parent);
            case ITEM_TAG:
                return SearchTagItemView.inflate(parent);
            case ITEM_CHANNEL:
                return SearchChannelItemView.inflate(parent);

            case ITEM_TOPIC_COMMON:
                return SearchCommonTopicView.inflateCommon(parent);
            case ITEM_TOPIC_VIDEO:
                return SearchCommonTopicView.inflateVideo(parent);
            case ITEM_TOPIC_IMAGE:
                return SearchCommonTopicView.inflateImage(parent);
            case ITEM_TOPIC_AUDIO:
                return SearchCommonTopicView.inflateAudio(parent);
            case ITEM_TOPIC_HELP:
                return SearchCommonTopicView.inflateHelp(parent);

            case DIVIDER:
                // createPresenter has no DIVIDER case, so divider rows get a null presenter and
                // bindPresenter never binds them.
                return new SearchDividerView(parent.getContext());

            case ITEM_SELECTABLE_TAG:
                return SearchCommonTextView.inflateSelectableTag(parent);

            case ITEM_NO_ANSWER:
                return SearchNoAnswerView.inflate(parent);

            case ITEM_SELECTABLE_TAGS:
                return SearchChildTagsView.inflate(parent);
            default:
                return null;
        }
    }

    @Override
    public app.ui.mvp.BasePresenter2 createPresenter(View view, int viewType) {
        SearchItemModel.SearchItemType itemType = SearchItemModel.SearchItemType.values()[viewType];
        switch (itemType) {
            case KEYWORDS:
                // Each cast below must match the view class that createView built for the same
                // type, or a ClassCastException is thrown.
                return new SearchKeywordPresenter((SearchChildTagsView) view);
            case HISTORY_KEYWORDS:
                // Only history rows receive itemRemoveListener, so in this adapter they are the
                // only rows that can remove rows.
                return new SearchHistoryItemPresenter((SearchHistoryItemView) view, itemRemoveListener);

            case ITEM_CHANNEL:
                return new SearchChannelItemPresenter((SearchChannelItemView) view);

            case ITEM_TOPIC_COMMON:
            case ITEM_TOPIC_VIDEO:
            case ITEM_TOPIC_IMAGE:
            case ITEM_TOPIC_AUDIO:
                return new SearchCommonTopicPresenter((SearchCommonTopicView) view);

            case ITEM_TOPIC_HELP:
                // Same presenter as the other topic types; only the layout inflated in createView
                // differs.
                return new SearchCommonTopicPresenter((SearchCommonTopicView) view);

            case LABEL:
            case MORE_RESULTS:
                return new SearchCommonTextPresenter((SearchCommonTextView) view);

            case ITEM_USER:
                return new SearchUserItemHolder((SearchUserItemView) view);

            case ITEM_TAG:
                return new SearchTagItemHolder((SearchTagItemView) view);

            case ITEM_SELECTABLE_TAG:
                // Both selectable tag presenters receive the same tagMap and maxSelectCount given
                // to the constructor.
                return new SearchSelectableTagHolder((SearchCommonTextView) view, tagMap, maxSelectCount);

            case ITEM_SELECTABLE_TAGS:
                return new SearchChildTagsHolder((SearchChildTagsView) view, tagMap, maxSelectCount);
            case ITEM_NO_ANSWER:
                // The presenter's generic model type is SearchCommonTextModel, so a no-answer row
                // must carry a model of that class.
                return new app.ui.mvp.BasePresenter2<SearchNoAnswerView, SearchCommonTextModel>((SearchNoAnswerView) view) {
                    @Override
                    public void bind(SearchCommonTextModel model) {
                        this.view.getMessage().setText(model.text);
                        this.view.getAsk().setVisibility(model.showAsk ? View.VISIBLE : View.GONE);
                    }
                };
            default:
                return null;
        }
    }

    @Override
    public void bindPresenter(app.ui.mvp.BasePresenter2 presenter, SearchItemModel item) {
        // Types with no presenter case, such as DIVIDER, reach here as null and their view is
        // shown unbound.
        if (presenter != null) {
            // onRecycle runs before every bind, including the first, so a presenter reused for
            // another row gets its reset call before the new model.
            presenter.onRecycle();
            presenter.bind(item.model);
        }
    }

    private ItemRemoveListener itemRemoveListener = new ItemRemoveListener() {
        @Override
        public void removeItemsOfType(SearchItemModel.SearchItemType type) {
            // A null or empty list returns without a refresh.
            if (CollectionUtils.isEmpty(getData())) {
                return;
            }
            List<SearchItemModel> data = getData();
            // Matches are gathered first and removed afterwards, because removing inside the
            // for-each loop would throw ConcurrentModificationException. Example: [LABEL,
            // HISTORY_KEYWORDS, HISTORY_KEYWORDS, DIVIDER] with HISTORY_KEYWORDS gives [LABEL,
            // DIVIDER], and the trailing divider is then dropped, leaving [LABEL].
            List<SearchItemModel> removeList = new ArrayList<>();
            for (SearchItemModel item : data) {
                if (item.type == type) {
                    removeList.add(item);
                }
            }
            // When nothing matched, the list is left untouched and no refresh happens.
            if (!CollectionUtils.isEmpty(removeList)) {
                data.removeAll(removeList);
                removeTrailingDivider();
                notifyDataSetChanged();
            }
        }

        @Override
        public void onContentRemoved(SearchContentModel model) {
            if (model == null || CollectionUtils.isEmpty(getData())) {
                return;
            }
            List<SearchItemModel> data = getData();
            for (SearchItemModel item : data) {
                // Rows are matched by reference, not by equals. The loop breaks right after remove
                // so the iterator never advances over the changed list, which means only the first
                // matching row goes.
                if (model == item.model) {
                    data.remove(item);
                    break;
                }
            }
            // This block runs even when no row matched, and the refresh below still happens.
            if (model instanceof SearchHistoryItemModel) {
                SearchHistoryItemModel history = (SearchHistoryItemModel)model;
                // the removed history entry was at an edge: pass its edge flag on to the remaining items
                if (history.last || history.first) {
                    // The history rows are collected after the removal, so only the remaining
                    // entries are included. Example: A(first), B, C(last); removing A leaves [B,
                    // C] and B.first becomes true. If the removed entry was the only one, the list
                    // is empty and no flag is set.
                    List<SearchHistoryItemModel> items = getHistoryItems();
                    if (!CollectionUtils.isEmpty(items)) {
                        if (history.first) {
                            items.get(0).first = true;
                        }
                        if (history.last) {
                            items.get(items.size() - 1).last = true;
                        }
                    }
                }
            }
            // Unlike removeItemsOfType, this path always refreshes, even when nothing was removed.
            removeTrailingDivider();
            notifyDataSetChanged();
        }

        private List<SearchHistoryItemModel> getHistoryItems() {
            List<SearchHistoryItemModel> list = new ArrayList<>();
            for (SearchItemModel item : getData()) {
                // Both the type and the model class must match, so a history-typed row that holds
                // another model is skipped rather than cast.
                if (item.type == SearchItemModel.SearchItemType.HISTORY_KEYWORDS
                        && item.model instanceof SearchHistoryItemModel) {
                    list.add((SearchHistoryItemModel) item.model);
                }
            }
            return list;
        }
    };

    /**
     * Only the final row is checked, so a single trailing divider is removed per call.
     */
    private void removeTrailingDivider() {
        List<SearchItemModel> data = getData();
        if (CollectionUtils.isNotEmpty(data)) {
            SearchItemModel item = data.get(data.size() - 1);
            if (item.type == SearchItemModel.SearchItemType.DIVIDER) {
                data.remove(item);
            }
        }
    }

    public interface ItemRemoveListener {
        void removeItemsOfType(SearchItemModel.SearchItemType type);
        void onContentRemoved(SearchContentModel model);
    }
}
