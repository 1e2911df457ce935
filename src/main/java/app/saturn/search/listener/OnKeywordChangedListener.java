package app.saturn.search.listener;

import androidx.annotation.NonNull;

import cn.callalin.android.saturn.core.newly.common.listener.ListenerType;

/**
 * Hears the search keyword change; forceExecute asks for the search to run even when the keyword
 * is the one shown.
 */
public interface OnKeywordChangedListener extends TopicListener {

    @Override
    default ListenerType getType() {
        return ListenerType.SEARCH_KEYWORD;
    }

    void onKeywordChanged(String keyword, boolean forceExecute);

    /**
     * A keyword picked from the history or the suggestions: the search runs at once.
     */
    class SearchKeywordEvent implements ListenerDispatcher<OnKeywordChangedListener> {
        public final String keyword;

        public SearchKeywordEvent(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public ListenerType getType() {
            return ListenerType.SEARCH_KEYWORD;
        }

        @Override
        public void dispatch(@NonNull OnKeywordChangedListener listener) {
            listener.onKeywordChanged(keyword, true);
        }
    }
}
