package app.saturn.search.listener;

import androidx.annotation.NonNull;

import cn.callalin.android.saturn.core.newly.common.listener.ListenerType;

/**
 * Hears the signed-in account change, by its id.
 */
public interface AccountListener extends TopicListener {

    @Override
    default ListenerType getType() {
        return ListenerType.ACCOUNT_CHANGED;
    }

    void onAccountChanged(long callalinId);
}
