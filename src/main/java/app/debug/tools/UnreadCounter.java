package app.debug.tools;

/**
 * The community's unread counter, made once when the community starts.
 */
public final class UnreadCounter {

    private static final UnreadCounter INSTANCE = new UnreadCounter();

    private UnreadCounter() {
    }

    public static UnreadCounter getInstance() {
        return INSTANCE;
    }
}
