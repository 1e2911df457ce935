/*
 * Lets the user search for tags and keep a set of chosen tags, built on the search result
 * fragment. Arguments give the preset tags, the limit and the query parameters; fetchPage passes
 * them and the current tagSearchType to SearchDataSource. Chosen tags are kept in three places
 * that tagSelectListener updates together: the full list, a map keyed by toString that leaves out
 * tag types 6 and 7, and the on-screen tag view. The map size against maxSelectCount decides
 * whether adding more is allowed. When the fragment is destroyed after any selection change, the
 * full list is dispatched as a REPLACE edit.
 */
package app.saturn.search.tag;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.saturn.search.data.SearchDataSource;
import app.search.base.SearchHost;
import app.saturn.search.result.SearchResultAdapter;
import app.saturn.support.ListenerRegistry;
import app.saturn.support.TagEventTracker;
import app.saturn.search.listener.OnTagSelectedListener;
import app.ui.card.adapter.BaseDataAdapter;
import app.fetcher.page.PageLoader;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.newly.common.listener.EditTagListener;
import cn.callalin.android.saturn.core.newly.search.data.SearchType;
import cn.callalin.android.saturn.core.newly.search.data.http.model.SelectedTagList;
import cn.callalin.android.saturn.core.newly.search.data.http.request.SearchTagRequestBuilder;
import cn.callalin.android.saturn.core.newly.search.mvp.model.SearchItemModel;
import cn.callalin.android.saturn.core.newly.search.widget.SelectedTagsView;
import cn.callalin.android.saturn.core.newly.topic.widget.AddMoreSelectedTagsView;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchTagFragment extends SearchResultFragment {

    private AddMoreSelectedTagsView selectedTagsView;
    private Map<String, TagDetailJsonData> selectedTagMap;
    private List<TagDetailJsonData> selectedTags;
    private int maxSelectCount;
    private SearchHost host;
    private ArrayList<String> notRemoveItems;
    private String tagId;
    private int topicType;
    private String fromSource;
    /**
     * TOPIC is the default; initArguments overwrites it and restores TOPIC when the argument
     * cannot be mapped.
     */
    private SearchTagRequestBuilder.SearchTagType tagSearchType = SearchTagRequestBuilder.SearchTagType.TOPIC;

    private boolean hasChanged = false;

    @Override
    public int getLayoutResId() {
        return R.layout.saturn__fragment_search_tag;
    }

    @Override
    public boolean shouldAutoLoad() {
        // Auto-loading is off only in AUTO_COMPLETE mode.
        return tagSearchType != SearchTagRequestBuilder.SearchTagType.AUTO_COMPLETE;
    }
    @Override
    public BaseDataAdapter<SearchItemModel> createAdapter() {
        // The adapter receives this fragment's own map object, so the selectable tag presenters
        // and this fragment refer to the same map.
        return new SearchResultAdapter(selectedTagMap, maxSelectCount);
    }

    @Override
    public PageLoader<SearchItemModel> createDataProvider() {
        return new PageLoader<SearchItemModel>() {
            @Override
            public List<SearchItemModel> fetchPage(PageModel pageModel) {
                // tagSearchType is read on every page fetch, so once a changed keyword switches it
                // to AUTO_COMPLETE, later pages use that mode. An empty tagId is sent as 0; a
                // non-numeric one throws NumberFormatException.
                return SearchDataSource.queryData(
                        notRemoveItems,
                        StringUtils.isEmpty(tagId) ? 0 : Long.parseLong(tagId),
                        topicType,
                        query,
                        pageModel.getPage(),
                        tagSearchType,
                        fromSource);
            }
        };
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // host stays null when the context does not implement SearchHost, and the more-tags click
        // then does nothing.
        if (context instanceof SearchHost) {
            this.host = (SearchHost) context;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null map means initArguments never ran. The dispatched list still holds preset tags of
        // types 6 and 7, which the map leaves out.
        if (selectedTagMap != null) {
            if (hasChanged) {
                ListenerRegistry.getInstance().dispatch(new EditTagListener.EditTagCommand(
                        EditTagListener.EditMode.REPLACE, selectedTags));
            }
        }
    }

    private void initArguments() {
        // Both collections are created even with no arguments, so the rest of the view setup can
        // use them.
        this.selectedTagMap = new HashMap<>();
        this.selectedTags = new ArrayList<>();
        if (getArguments() != null) {
            SelectedTagList selectedTagList = (SelectedTagList) getArguments().getSerializable("extra.default.tags");

            notRemoveItems = getArguments().getStringArrayList("__not_remove_items__");
            tagId = getArguments().getString("__tag_id__", "");
            topicType = getArguments().getInt("extra.topic.type");
            // A null result is replaced by TOPIC at the end of this method.
            tagSearchType = SearchTagRequestBuilder.SearchTagType.from(getArguments().getString("extra.search.tag.type"));
            fromSource = getArguments().getString("__from__");

            if (selectedTagList != null) {
                if (!CollectionUtils.isEmpty(selectedTagList.tags)) {
                    for (TagDetailJsonData tag : selectedTagList.tags) {
                        this.selectedTags.add(tag);
                        // Tags of types 6 and 7 go only into the list, so they neither count
                        // toward the limit nor appear in the view, which is filled from the map's
                        // values.
                        if (tag.getTagType() != 6 && tag.getTagType() != 7) {
                            // Keyed by toString; two tags with the same string share one map entry
                            // while both stay in the list.
                            this.selectedTagMap.put(tag.toString(), tag);
                        }
                    }
                }
                maxSelectCount = selectedTagList.maxSelectCount;

                // A zero or negative limit becomes 5. With no SelectedTagList at all,
                // maxSelectCount stays 0, so 0 < 0 is false and adding more is disabled.
                if (maxSelectCount <= 0) {
                    maxSelectCount = 5;
                }
            }
        }

        if (tagSearchType == null) {
            tagSearchType = SearchTagRequestBuilder.SearchTagType.TOPIC;
        }
    }
    @Override
    public void onKeywordSearched(String query, boolean changed) {
        super.onKeywordSearched(query, changed);
        // In MANAGE mode, the search type is never changed by a new keyword.
        if (changed && tagSearchType != SearchTagRequestBuilder.SearchTagType.MANAGE) {
            // 重新搜索强制把 tagType 设定为 AUTO_COMPLETE
            tagSearchType = SearchTagRequestBuilder.SearchTagType.AUTO_COMPLETE;
        }
    }

    public void clearKeywordIfNeeded(boolean changed) {
        if (changed) {
            // Searching with an empty string clears the keyword only when changed is true.
            search("");
        }
    }

    public static SearchResultFragment newInstance(Context context,
                                                   String query,
                                                   SelectedTagList defaultTags,
                                                   String tagId,
                                                   int topicType,
                                                   String searchTagType,
                                                   ArrayList<String> notRemoveItems,
                                                   String fromSource) {
        Bundle arguments = new Bundle();
        arguments.putString("extra.query", query);
        arguments.putString("__tag_id__", tagId);
        arguments.putInt("extra.topic.type", topicType);
        arguments.putString("extra.search.tag.type", searchTagType);
        arguments.putString("__from__", fromSource);

        // Null defaults and exclusions leave their keys unset, so initArguments reads null for
        // them.
        if (defaultTags != null) {
            arguments.putSerializable("extra.default.tags", defaultTags);
        }
        if (notRemoveItems != null) {
            arguments.putStringArrayList("__not_remove_items__", notRemoveItems);
        }
        return (SearchTagFragment) Fragment.instantiate(context, SearchTagFragment.class.getName(), arguments);
    }

    @Override
    public void onViewCreated2(View view, Bundle savedInstanceState) {
        // Arguments are read before the base setup, so the map, the limit and the query fields are
        // set by the time it runs, and onDestroy can then see a non-null map.
        initArguments();
        super.onViewCreated2(view, savedInstanceState);
        ListenerRegistry.getInstance().register(tagSelectListener);

        selectedTagsView = (AddMoreSelectedTagsView) view.findViewById(R.id.selected_tags_view);
        selectedTagsView.setMoreTagsClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (host != null) {
                    host.setSearchMode(false);
                }
            }
        });

        selectedTagsView.setTagClickListener(new SelectedTagsView.OnTagClickListener() {
            @Override
            public void onTagClicked(TagDetailJsonData tag) {
                // Non-removable tags ignore clicks; a removable one leaves the view here, and a
                // TagChangeEvent with selected set to false is dispatched.
                if (tag.isRemovable()) {
                    selectedTagsView.removeTag(tag);
                    ListenerRegistry.getInstance().dispatch(new OnTagSelectedListener.TagChangeEvent(tag, false));
                }
            }
        });

        // The view is filled from the map's values, so preset tags of types 6 and 7 are not shown.
        selectedTagsView.setTags(selectedTagMap.values());
        selectedTagsView.setAddMoreEnabled(selectedTagMap.size() < maxSelectCount);

        // Set after the base setup, so the page ends up as a TAG search.
        searchType = SearchType.TAG;

        TagEventTracker.onEvent("车友圈页面：发帖－添加标签－搜索标签");
    }

    @Override
    public void showLoadingMore(View view) {
    }

    @Override
    public String getStatName() {
        return "搜索标签";
    }

    @Override
    public String getStatPageName() {
        return "车友圈页面：发帖－添加标签-搜索标签";
    }

    private final OnTagSelectedListener tagSelectListener = new OnTagSelectedListener() {
        @Override
        public void onTagSelected(TagDetailJsonData tag, boolean selected) {
            if (selected) {
                selectedTags.add(tag);
                selectedTagsView.addTag(tag);
                selectedTagMap.put(tag.toString(), tag);
            } else {
                // The list removes the first equal element, while the map removes by the tag's
                // toString key.
                selectedTags.remove(tag);
                selectedTagsView.removeTag(tag);
                selectedTagMap.remove(tag.toString());
            }
            // After each change, the limit is checked against the map size, which leaves out
            // types 6 and 7.
            selectedTagsView.setAddMoreEnabled(selectedTagMap.size() < maxSelectCount);
            // Any selection event, even one that leaves the set as it was, makes onDestroy send
            // the REPLACE edit.
            hasChanged = true;
        }
    };
}
