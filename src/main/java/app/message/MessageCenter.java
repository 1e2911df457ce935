package app.message;

import mercury.api.ApiManager;

/**
 * The message center of the app: once started, the message client polls the server for new
 * messages. Its list opens at {@link #MESSAGE_LIST_URL}.
 */
public final class MessageCenter {
    public static final String MESSAGE_LIST_URL = "http://mercury.nav.example/message/item-list";

    private MessageCenter() {
    }

    public static void init() {
        ApiManager.getInstance().startPolling();
    }
}
