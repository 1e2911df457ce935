package app.webview.html5;

import java.util.ArrayList;
import java.util.List;

/**
 * JavaScript bridges that modules add to the web pages of the page stack.
 */
public final class JsBridgeManager {
    private static final JsBridgeManager INSTANCE = new JsBridgeManager();

    private final List<JsBridge> bridges = new ArrayList<>();

    private JsBridgeManager() {
    }

    public static JsBridgeManager getInstance() {
        return INSTANCE;
    }

    /** The bridge is added to every web page opened from now on. */
    public synchronized void addBridge(JsBridge bridge) {
        if (bridge != null && !bridges.contains(bridge)) {
            bridges.add(bridge);
        }
    }

    public synchronized List<JsBridge> getBridges() {
        return new ArrayList<>(bridges);
    }
}
