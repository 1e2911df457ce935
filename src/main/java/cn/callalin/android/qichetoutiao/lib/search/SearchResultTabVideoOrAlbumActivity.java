package cn.callalin.android.qichetoutiao.lib.search;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.search.list.SearchResultFragment;

import cn.callalin.android.qichetoutiao.lib.news.FragmentPageActivity;

/**
 * The results of one search tab (videos or albums) for a search text (the search/result link).
 */
public class SearchResultTabVideoOrAlbumActivity extends FragmentPageActivity {

    public static void start(Context context, String pageTitle, String searchText, String tabType,
                             boolean highlight, String staticsName) {
        FragmentPageActivity.start(context, SearchResultTabVideoOrAlbumActivity.class, new Intent()
                .putExtra(EXTRA_TITLE, pageTitle)
                .putExtra("search_text", searchText)
                .putExtra("type", tabType)
                .putExtra("switch_high_light", highlight)
                .putExtra("statics_name", staticsName));
    }

    @Override
    public Fragment createFragment(Intent intent) {
        return SearchResultFragment.newInstance(intent.getBooleanExtra("switch_high_light", false),
                intent.getStringExtra("search_text"), intent.getStringExtra("type"), intent.getStringExtra("statics_name"));
    }

    @Override
    public String getStatName() {
        return "搜索结果";
    }
}
