package app.saturn.search.listener;

import androidx.annotation.NonNull;

import cn.callalin.android.saturn.core.newly.common.listener.ListenerType;

/**
 * Hears a tab of the search page being asked for by its index.
 */
public interface OnTabSelectedListener extends TopicListener {

    @Override
    default ListenerType getType() {
        return ListenerType.TAB_SELECTED;
    }

    void onTabSelected(int index);
}
