package shared.common.app.news.ui.list;

import app.news.category.ArticleListFragment;

/**
 * The news article list fragment (ArticleListFragment) under the name the search result page extends.
 */
public abstract class BaseArticleListFragment extends ArticleListFragment {
}
