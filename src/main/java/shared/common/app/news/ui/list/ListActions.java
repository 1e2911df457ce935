package shared.common.app.news.ui.list;

/**
 * The broadcasts of the news lists: the same actions as CategoryNewsFragment's changeToRefreshAction and
 * refreshCompleteAction.
 */
public final class ListActions {

    /** Sent when a list asked to refresh has finished (the action the category lists send). */
    public static final String refreshCompleteAction = "refresh_complete";

    /** Asks the list shown to turn to refreshing. */
    public static final String changeToRefreshAction = "change_to_refresh";

    private ListActions() {
    }
}
