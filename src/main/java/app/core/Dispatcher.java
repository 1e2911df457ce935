/*
 * Process-wide holder of a name and a list of DebugItemSource listeners, reached through
 * getInstance. Listeners are added on the main thread and read back as a copy.
 */
package app.core;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import app.activity.debug.DebugItemSource;

import java.util.LinkedList;
import java.util.List;

public class Dispatcher {
    public final List<DebugItemSource> listeners = new LinkedList<>();
    public String name;

    public static Dispatcher getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        public static final Dispatcher INSTANCE = new Dispatcher();

        public static Dispatcher getInstance() {
            return INSTANCE;
        }
    }

    public String getName() {
        return name;
    }

    @NonNull
    public List<DebugItemSource> getListeners() {
        // Returns a copy, so callers can iterate while more listeners are added. Reading the
        // public listeners field directly bypasses this copy.
        return new LinkedList<>(listeners);
    }

    public Dispatcher setName(String name) {
        this.name = name;
        return this;
    }

    @MainThread
    public void addListener(@NonNull DebugItemSource listener) {
        listeners.add(listener);
    }
}
