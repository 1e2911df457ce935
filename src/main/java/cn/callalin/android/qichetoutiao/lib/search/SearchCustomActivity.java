package cn.callalin.android.qichetoutiao.lib.search;

import android.content.Context;
import android.content.Intent;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.search.tab.SearchResultTabAllFragment;

/**
 * The search of a link that names a search type (the search-result link with searchType): the
 * search page with the link's config, type and filters included.
 */
public class SearchCustomActivity extends SearchActivity {

    public static void launchActivity(SearchResultTabAllFragment.Config config) {
        Context context = CallalinConfig.getCurrentActivity();
        Intent intent = new Intent(context != null ? context : CallalinConfig.getContext(), SearchCustomActivity.class);
        if (context == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("label_info", config);
        (context != null ? context : CallalinConfig.getContext()).startActivity(intent);
    }
}
