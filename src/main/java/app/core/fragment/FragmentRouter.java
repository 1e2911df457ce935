package app.core.fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * The links that name a fragment page, each with the handler registered for it (DeepLinkRouter's
 * super-drive page).
 */
public class FragmentRouter {

    /** What a link's fragment page is handled by. */
    public interface FragmentHandler {
    }

    public final Map<String, FragmentHandler> handlers = new HashMap<>();

    public void register(String url, FragmentHandler handler) {
        handlers.put(url, handler);
    }
}
