package shared.common.app.news.ui.list;

import app.news.category.CategoryNewsFragment;

/**
 * The broadcasts of the news lists.
 */
public final class ListActions {

    /** Sent when a list asked to refresh has finished (the action the category lists send). */
    public static final String refreshCompleteAction = CategoryNewsFragment.refreshCompleteAction;

    private ListActions() {
    }
}
