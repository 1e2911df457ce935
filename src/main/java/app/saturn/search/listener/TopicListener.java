package app.saturn.search.listener;

import cn.callalin.android.saturn.core.newly.common.listener.ListenerType;

public interface TopicListener {
    ListenerType getType();
}
