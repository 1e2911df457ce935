/*
 * Keeps weakly held TopicListener instances grouped by ListenerType and delivers a
 * ListenerDispatcher to every live listener of the dispatcher's type. register and unregister must
 * run on the main looper thread, which checkMainThread enforces; dispatch has no such check.
 * Cleared weak references stay in a list until the next dispatch for that type prunes them. Each
 * delivery is wrapped in its own Runnable and handed to ToastUtils.post. One shared instance is
 * reached through getInstance and the nested Holder class.
 */
package app.saturn.support;

import android.os.Looper;

import androidx.annotation.NonNull;

import app.core.util.CollectionUtils;
import app.core.util.ToastUtils;
import app.saturn.search.listener.ListenerDispatcher;
import app.saturn.search.listener.TopicListener;

import cn.callalin.android.saturn.core.newly.common.listener.ListenerType;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 监听器的注册中心
 */
public class ListenerRegistry {
    /**
     * A list is created for a type on its first register and is never removed, even when it
     * becomes empty. Holding WeakReference lets a listener be collected without a call to
     * unregister.
     */
    public Map<ListenerType, List<WeakReference<TopicListener>>> listenerMap = new HashMap<>();

    public ListenerRegistry() {
    }

    public <T extends TopicListener> void register(T t) {
        // On a thread with no Looper, myLooper() returns null, so this check throws there as well.
        checkMainThread();
        if (t == null) {
            return;
        }
        List<WeakReference<TopicListener>> refList = listenerMap.get(t.getType());
        if (refList == null) {
            refList = new LinkedList<>();
            listenerMap.put(t.getType(), refList);
        }
        // There is no duplicate check: registering the same listener twice adds two entries, and
        // each dispatch then reaches it twice.
        refList.add(new WeakReference<TopicListener>(t));
    }

    /** Takes out every entry of the listener, so it hears nothing more. */
    public <T extends TopicListener> void unregister(T t) {
        checkMainThread();
        if (t == null) {
            return;
        }
        List<WeakReference<TopicListener>> refList = listenerMap.get(t.getType());
        if (refList == null) {
            return;
        }
        Iterator<WeakReference<TopicListener>> iterator = refList.iterator();
        while (iterator.hasNext()) {
            // Compares by identity, not equals. References that are already cleared never match a
            // non-null t, so they are left for removeClearedRefs to prune.
            if (iterator.next().get() == t) {
                iterator.remove();
            }
        }
    }

    /** A command handed in to register goes to the listeners of its type, as dispatch does. */
    public <T extends TopicListener> void register(ListenerDispatcher<T> command) {
        dispatch(command);
    }

    /**
     * 事件分发
     *
     * @param dispatcher the dispatcher
     * @param <T>        the type
     */
    public <T extends TopicListener> void dispatch(ListenerDispatcher<T> dispatcher) {
        // The lookup uses the dispatcher's own type, so only listeners registered under that
        // ListenerType are considered, and dispatchToListeners runs only when
        // CollectionUtils.isEmpty reports the list as non-empty.
        List<WeakReference<TopicListener>> listenerList = listenerMap.get(dispatcher.getType());
        if (!CollectionUtils.isEmpty(listenerList)) {
            dispatchToListeners(listenerList, dispatcher);
        }
    }

    /**
     * 事件分发
     *
     * @param listenerList the listenerList
     * @param dispatcher   the dispatcher
     * @param <T>          the type
     */
    public final <T extends TopicListener> void dispatchToListeners(@NonNull List<WeakReference<TopicListener>> listenerList, final ListenerDispatcher<T> dispatcher) {
       // Pruning here keeps dead references from piling up in lists that are dispatched to but
       // never unregistered from.
       removeClearedRefs(listenerList);
        // 分发事件
        for (WeakReference<TopicListener> ref : listenerList) {
            // The Runnable captures this strong local, which keeps the listener reachable until
            // the posted work runs.
            final TopicListener listener = ref.get();
            if (listener != null) {
                ToastUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dispatcher != null) {
                            // When the run happens, any listener whose getType differs from the
                            // dispatcher's is skipped.
                            if (listener.getType() == dispatcher.getType()) {
                                dispatcher.dispatch((T) listener);
                            }
                        }
                    }
                });
            }
        }
    }

    public final void removeClearedRefs(List<WeakReference<TopicListener>> listenerList) {
        Iterator<WeakReference<TopicListener>> iterator = listenerList.iterator();
        while (iterator.hasNext()) {
            WeakReference<TopicListener> ref = iterator.next();
            if (ref.get() == null) {
                iterator.remove();
            }
        }
    }

    public static final class Holder {
        /**
         * Created when the JVM first initializes Holder, which it does once under its
         * class-initialization lock, so concurrent first calls see the same instance.
         */
        public static final ListenerRegistry INSTANCE = new ListenerRegistry();

        public static ListenerRegistry getInstance() {
            return INSTANCE;
        }
    }

    public static ListenerRegistry getInstance() {
        return Holder.getInstance();
    }

    public final void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("register must on UI thread");
        }
    }
}
