package shared.base.android.core.webview.protocol;

import app.webview.html5.JsBridge;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * JavaScript bridges that modules add to every web view: functions for the core bridge and
 * bridges of their own. Each web view takes them when it is set up.
 */
public final class BridgeRegistry {
    private static final BridgeRegistry INSTANCE = new BridgeRegistry();

    private final Map<String, JsBridge.BridgeFunction> coreFunctions = new LinkedHashMap<>();
    private final List<JsBridge> bridges = new ArrayList<>();

    private BridgeRegistry() {
    }

    public static BridgeRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized Map<String, JsBridge.BridgeFunction> getCoreFunctions() {
        return new LinkedHashMap<>(coreFunctions);
    }

    /**
     * A function every web view's core bridge gets, from the next web view set up on.
     */
    public synchronized void registerCoreFunction(String name, JsBridge.BridgeFunction function) {
        coreFunctions.put(name, function);
    }

    public synchronized List<JsBridge> getBridges() {
        return new ArrayList<>(bridges);
    }

    /**
     * Lets go of the registered bridges, which hold web views.
     */
    public synchronized void release() {
        bridges.clear();
    }
}
