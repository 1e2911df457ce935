package app.web;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands data that a native call produced for a web page's protocol callback to the pages that
 * listen; each page keeps only what is meant for its own web view id.
 */
public final class DataReporter {

    /** Told of data for the callback key of the web view with the given id. */
    public interface ProtocolDataAddedListener {
        void onDataAdded(String data, String key, int webId);
    }

    private static final DataReporter INSTANCE = new DataReporter();

    private final List<ProtocolDataAddedListener> listeners = new CopyOnWriteArrayList<>();

    private DataReporter() {
    }

    public static DataReporter getInstance() {
        return INSTANCE;
    }

    public void addListener(ProtocolDataAddedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ProtocolDataAddedListener listener) {
        listeners.remove(listener);
    }

    public void report(long webId, String key, String data) {
        for (ProtocolDataAddedListener listener : listeners) {
            listener.onDataAdded(data, key, (int) webId);
        }
    }
}
