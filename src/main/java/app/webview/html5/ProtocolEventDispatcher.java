/*
 * Process-wide singleton that broadcasts page start and finish URLs to registered
 * PageLoadListeners. Listeners are held weakly, and entries whose listener has been collected are
 * removed during the next notification.
 */
package app.webview.html5;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProtocolEventDispatcher {
    /**
     * Guarded by its own monitor; adding the same listener twice notifies it twice.
     */
    public final List<WeakReference<PageLoadListener>> listeners = new ArrayList<>();

    /**
     * The holder class creates the instance on first use, through class initialization.
     */
    public static final class InstanceHolder {
        public static ProtocolEventDispatcher instance = new ProtocolEventDispatcher();

        public static ProtocolEventDispatcher getInstance() {
            return instance;
        }
    }

    public static ProtocolEventDispatcher getInstance() {
        return InstanceHolder.getInstance();
    }

    public void addListener(PageLoadListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            listeners.add(new WeakReference<>(listener));
        }
    }

    public void notifyPageStarted(String url) {
        if (listeners.isEmpty()) {
            return;
        }
        // Listeners run while the list is locked and iterated, so they must not call addListener
        // from the callback.
        synchronized (listeners) {
            Iterator<WeakReference<PageLoadListener>> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                PageLoadListener listener = iterator.next().get();
                if (listener != null) {
                    listener.onPageStarted(url);
                } else {
                    iterator.remove();
                }
            }
        }
    }
    /**
     * Same pruning and locking as notifyPageStarted.
     */
    public void notifyPageFinished(String url) {
        if (listeners.isEmpty()) {
            return;
        }
        synchronized (listeners) {
            Iterator<WeakReference<PageLoadListener>> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                PageLoadListener listener = iterator.next().get();
                if (listener != null) {
                    listener.onPageFinished(url);
                } else {
                    iterator.remove();
                }
            }
        }
    }
}
