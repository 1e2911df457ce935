/*
 * Shows the full search results for one query and search type on a titled screen. start packs the
 * query and the type's enum name into extras under the same keys SearchActivity uses. onCreate
 * reads them back, builds a SearchResultFragment from them, sets it as the content and logs a page
 * event.
 */
package cn.callalin.android.saturn.core.newly.search.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.saturn.search.tag.SearchResultFragment;
import app.saturn.support.TagEventTracker;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.activity.SaturnBaseTitleActivity;
import cn.callalin.android.saturn.core.newly.search.data.SearchType;

public class SearchMoreResultActivity extends SaturnBaseTitleActivity {

    public String query;
    public SearchType searchType;

    public static void start(Context context, String query, SearchType searchType) {
        Intent intent = new Intent(context, SearchMoreResultActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("extra.query", query);
        // A null type leaves the extra out, and onCreate then passes null to SearchType.from.
        if (searchType != null) {
            intent.putExtra("extra.search.type", searchType.name());
        }
        context.startActivity(intent);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.saturn__search_result);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Without an intent, query and searchType stay null and are still passed to newInstance.
        if (intent != null) {
            query = intent.getStringExtra("extra.query");
            searchType = SearchType.from(intent.getStringExtra("extra.search.type"));
        }
        Fragment fragment = SearchResultFragment.newInstance(
                this,
                query,
                searchType
        );
        setContentFragment(fragment);
        TagEventTracker.onEvent("车友圈页面：搜索－搜索结果页");
    }
}
