package cn.callalin.android.qichetoutiao.lib.news;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import news.buyguide.tag.TagArticleListFragment;

/**
 * The articles of one article tag (the category_article_tag/list link), titled with the tag.
 */
public class LabelArticleListActivity extends FragmentPageActivity {

    public static void start(Context context, String tagId, String title) {
        FragmentPageActivity.start(context, LabelArticleListActivity.class, new Intent()
                .putExtra("tag_id", tagId)
                .putExtra(EXTRA_TITLE, title));
    }

    @Override
    public Fragment createFragment(Intent intent) {
        return TagArticleListFragment.newInstance(-999L, intent.getStringExtra(EXTRA_TITLE),
                intent.getStringExtra("tag_id"), null, null);
    }

    @Override
    public String getStatName() {
        return "标签文章列表";
    }
}
