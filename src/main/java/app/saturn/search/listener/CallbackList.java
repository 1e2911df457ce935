package app.saturn.search.listener;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of listeners that can be walked while listeners are added or removed: each walk goes over
 * a copy. A visitor returns true to stop the walk; an exception of one listener is printed and the
 * walk goes on.
 */
public class CallbackList<T> {

    public interface ItemVisitor<T> {
        boolean visit(T item) throws Exception;
    }

    private final List<T> items = new ArrayList<>();

    public synchronized boolean add(T item) {
        if (item == null || items.contains(item)) {
            return false;
        }
        return items.add(item);
    }

    public synchronized boolean remove(T item) {
        return items.remove(item);
    }

    public synchronized void clear() {
        items.clear();
    }

    public synchronized int size() {
        return items.size();
    }

    public void visitAll(ItemVisitor<T> visitor) {
        List<T> copy;
        synchronized (this) {
            copy = new ArrayList<>(items);
        }
        for (T item : copy) {
            try {
                if (visitor.visit(item)) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void traverse(ItemVisitor<T> visitor) {
        visitAll(visitor);
    }

    public void iterate(ItemVisitor<T> visitor) {
        visitAll(visitor);
    }
}
