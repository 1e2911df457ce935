package cn.callalin.android.saturn.core.newly.common.listener;

public enum ListenerType {
    TOPIC_LIST_SCROLL, EDIT_TAG, TOPIC_DELETE, REPORT_VALIDITY, ASK_TAB;
}
