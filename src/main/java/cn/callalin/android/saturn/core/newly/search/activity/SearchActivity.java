/*
 * Hosts the search screen. The static launchers pack the query, search type, tag-selection options
 * and caller tag into Intent extras, and onCreate reads them back to choose the fragment. Plain
 * search shows SearchTabFragment for type ALL and SearchResultFragment for any other type, while
 * tag selection shows SearchTagFragment under a title bar. showTitleBar, part of SearchHost and
 * also wired to the cancel button, swaps the title bar and the search bar and opens or closes the
 * keyboard. The extra keys written in launch must match the ones read in readIntentExtras.
 */
package cn.callalin.android.saturn.core.newly.search.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.core.util.StringUtils;
import app.debug.tools.DimenUtils;
import app.search.base.SearchHost;
import app.saturn.search.tag.SearchTabFragment;
import app.saturn.search.tag.SearchTagFragment;
import app.saturn.search.tag.SearchResultFragment;
import app.saturn.stats.SaturnStats;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.activity.SaturnCoreBaseActivity;
import cn.callalin.android.saturn.core.newly.search.data.SearchType;
import cn.callalin.android.saturn.core.newly.search.data.http.model.SelectedTagList;
import cn.callalin.android.saturn.core.newly.search.data.http.request.SearchTagRequestBuilder;
import cn.callalin.android.saturn.core.newly.search.widget.SearchBarView;
import cn.callalin.android.saturn.core.newly.search.widget.SearchTitleView;

import java.util.ArrayList;

public class SearchActivity extends SaturnCoreBaseActivity implements SearchHost {

    public SearchBarView searchBar;
    public SearchTitleView titleView;

    public Fragment fragment;

    public String query;
    public SearchType searchType;
    public boolean needSelectTag;
    public SelectedTagList defaultTags;
    public String tagId;
    public int topicType;
    public String tagType;
    public ArrayList<String> notRemoveItems;
    public String from;


    @Override
    public String getStatName() {
        return getString(R.string.saturn__search);
    }

    public static void start(Context context, String query, String from) {
        // A plain search over every type, with tag selection off and all tag options empty.
        launch(context, query, SearchType.ALL, false, null, null, 0, null, null, from);
    }

    public static void startWithType(Context context, String query, SearchType searchType, String from) {
        // A null type falls back to ALL because launch calls searchType.name(), which would throw
        // on null.
        launch(context, query, searchType == null ? SearchType.ALL : searchType, false, null, null, 0, null, null, from);
    }

    public static void startTagSelection(Context context,
                                         String query,
                                         SelectedTagList defaultTags,
                                         String tagId,
                                         int topicType,
                                         SearchTagRequestBuilder.SearchTagType searchTagType,
                                         ArrayList<String> notRemoveItems,
                                         String from) {
        // Forces type TAG and turns tag selection on. The searchTagType travels as its enum name
        // and is read back as the string tagType.
        launch(context, query, SearchType.TAG, true, defaultTags, tagId, topicType, searchTagType, notRemoveItems, from);
    }

    public static void launch(Context context,
                              String query,
                              SearchType searchType,
                              boolean needSelectTag,
                              SelectedTagList defaultTags,
                              String tagId,
                              int topicType,
                              SearchTagRequestBuilder.SearchTagType searchTagType,
                              ArrayList<String> notRemoveItems,
                              String from) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("extra.query", query);
        // The type is stored by enum name, so a null searchType throws NullPointerException here.
        intent.putExtra("extra.search.type", searchType.name());
        intent.putExtra("extra.need.select.tag", needSelectTag);
        intent.putExtra("__tag_id__", tagId);
        intent.putExtra("extra.topic.type", topicType);

        // Optional extras are left out when null, and the matching getters in readIntentExtras
        // then return null.
        if (from != null) {
            intent.putExtra("__from__", from);
        }
        if (notRemoveItems != null) {
            intent.putExtra("__not_remove_items__", notRemoveItems);
        }
        if (searchTagType != null) {
            intent.putExtra("extra.search.tag.type", searchTagType.name());
        }

        if (defaultTags != null) {
            intent.putExtra("extra.default.tags", defaultTags);
        }

        // 非Acitvity Context，需要添加Flag
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.transparent);

        setContentView(R.layout.saturn__activity_search);

        searchBar = findViewById(R.id.search_bar);
        titleView = findViewById(R.id.search_title_bar);

        // This must run before setSearchType and before the fragment is chosen, because both read
        // the fields it fills.
        readIntentExtras();
        searchBar.setSearchType(searchType);
        // 选择标签搜索且不是管理模式时，直接搜索
        searchBar.setAutoSearch(needSelectTag && !SearchTagRequestBuilder.SearchTagType.MANAGE.name().equals(tagType));

        if (!needSelectTag) {
            if (searchType == SearchType.ALL) {
                // Built with no arguments, so the query is not handed to the tab fragment.
                fragment = Fragment.instantiate(this, SearchTabFragment.class.getName());
            } else {
                fragment = SearchResultFragment.newInstance(this, query, searchType);
            }
        } else {
            // Tag mode opens with the title bar shown, the search bar hidden and the keyboard
            // closed.
            showTitleBar(true);
            titleView.setTitle(StringUtils.getString(R.string.saturn__topic_new_add_tag));
            // In tag mode, cancel goes back to the title bar and does not close the screen.
            searchBar.getCancelView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTitleBar(true);
                }
            });

            fragment = SearchTagFragment.newInstance(this, query, defaultTags, tagId, topicType, tagType,
                    notRemoveItems, from);
        }
        showFragment(fragment);
    }

    public final void readIntentExtras() {
        // Without an intent the fields keep their Java defaults, for example a null searchType and
        // needSelectTag false.
        if (getIntent() != null) {
            query = getIntent().getStringExtra("extra.query");
            searchType = SearchType.from(getIntent().getStringExtra("extra.search.type"));
            needSelectTag = getIntent().getBooleanExtra("extra.need.select.tag", false);
            tagId = getIntent().getStringExtra("__tag_id__");
            topicType = getIntent().getIntExtra("extra.topic.type", 0);
            defaultTags = (SelectedTagList) getIntent().getSerializableExtra("extra.default.tags");
            // Kept as the enum name string. It is compared with MANAGE.name() and passed on to
            // SearchTagFragment as a string.
            tagType = getIntent().getStringExtra("extra.search.tag.type");
            notRemoveItems = getIntent().getStringArrayListExtra("__not_remove_items__");
            from = getIntent().getStringExtra("__from__");
        }
    }

    @Override
    public void showTitleBar(boolean visible) {
        // The two bars are always set opposite to each other. INVISIBLE keeps each bar's layout
        // space, so the other views do not shift.
        titleView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        searchBar.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        if (visible) {
            // The keyboard follows the search bar: it is hidden while the title shows and shown
            // while the search input is visible.
            DimenUtils.hideSoftInput(searchBar.getContext(), searchBar.getInputView());
        } else {
            DimenUtils.showSoftInput(searchBar.getContext(), searchBar.getInputView());
        }
        // Only SearchTagFragment is told about the switch; the other fragments ignore it.
        if (fragment instanceof SearchTagFragment) {
            ((SearchTagFragment) fragment).clearKeywordIfNeeded(visible);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same page name as the recordDurationEvent call in onStop, which pairs the start
        // marked on resume with the duration recorded on stop.
        SaturnStats.markStart("搜索页");
    }

    @Override
    public void onStop() {
        super.onStop();
        SaturnStats.recordDurationEvent("搜索页", new String[0]);
    }
}
