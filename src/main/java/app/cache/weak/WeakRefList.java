/*
 * Keeps items through soft references, so the garbage collector may reclaim them, and lets callers
 * visit those still reachable. The add, remove and forEach methods each lock the internal list
 * while reading or changing it. Membership is by reference identity, so equal but distinct objects
 * are separate entries.
 */
package app.cache.weak;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class WeakRefList<T> {
    private final List<SoftReference<T>> refs = new ArrayList<>();

    /**
     * Returns false for null or for an object already held; otherwise appends a new soft reference
     * and returns true.
     */
    public boolean add(T item) {
        synchronized (refs) {
            if (item == null) {
                return false;
            }
            for (SoftReference<T> ref : refs) {
                if (ref.get() == item) {
                    return false;
                }
            }
            refs.add(new SoftReference<>(item));
            return true;
        }
    }

    public boolean remove(T item) {
        synchronized (refs) {
            if (item == null) {
                return false;
            }
            for (SoftReference<T> ref : refs) {
                if (ref.get() == item) {
                    refs.remove(ref);
                    return true;
                }
            }
            return false;
        }
    }

    public void forEach(Visitor<T> t) {
        if (t == null) {
            return;
        }
        synchronized (refs) {
            // Loops over a copy, so a visitor may call add or remove on this same thread (the lock
            // is reentrant) without disturbing the loop; entries whose referent was cleared are
            // skipped.
            for (SoftReference<T> ref : new ArrayList<>(refs)) {
                T listener = ref.get();
                if (listener == null) {
                    continue;
                }
                boolean shouldBreak;
                try {
                    // Any exception from the visitor ends the loop and is rethrown wrapped in a
                    // RuntimeException.
                    shouldBreak = t.visit(listener);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new RuntimeException(e);
                }
                if (shouldBreak) {
                    break;
                }
            }
        }
    }

    public interface Visitor<T> {
        // Returning true stops the iteration.
        boolean visit(T t) throws Exception;
    }
}
