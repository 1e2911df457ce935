/*
 * Collects work as a list of futures and, on deliverResults, hands each result in insertion order
 * to one callback. Tasks go to CallalinConfig.submit; plain values are wrapped in a future that
 * returns them at once. TopicCollector is a callback that gathers single topics and topic lists
 * into one list.
 */
package app.topic.flow;

import app.core.util.CollectionUtils;
import app.core.utils.Logger;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class FutureChain {
    /**
     * Kept in add order; deliverResults reads it from front to back.
     */
    public List<Future> futures = new LinkedList<>();
    public ResultCallback callback;

    public FutureChain(ResultCallback callback) {
        this.callback = callback;
    }

    public FutureChain addTask(Callable callable) {
        // A null task is dropped and takes no slot.
        if (callable != null) {
            futures.add(CallalinConfig.submit(callable));
        }

        return this;
    }

    public FutureChain addValue(final Object value) {
        if (value instanceof Callable) {
            futures.add(CallalinConfig.submit((Callable) value));
        } else {
            // Wraps a value that is already known; get never blocks and returns it, while isDone
            // still reports false.
            futures.add(new Future() {
                @Override
                public boolean cancel(boolean mayInterruptIfRunning) {
                    return false;
                }

                @Override
                public boolean isCancelled() {
                    return false;
                }

                @Override
                public boolean isDone() {
                    return false;
                }

                @Override
                public Object get() throws InterruptedException, ExecutionException {
                    return value;
                }

                @Override
                public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
                    return value;
                }
            });
        }
        return this;
    }

    public void deliverResults() {
        for (Future future : futures) {
            try {
                if (callback != null) {
                    // get blocks until that task ends, so results arrive in add order, not in
                    // finish order.
                    callback.onResult(future.get());
                }
            } catch (Exception e) {
                // A failing or interrupted task is logged and skipped, so later futures still
                // deliver.
                Logger.error(FutureChain.class.getSimpleName(), e);
            }
        }
    }

    public static class TopicCollector implements ResultCallback {

        public List<TopicItemViewModel> topics = new ArrayList<>();

        @Override
        public void onResult(Object result) {
            // Null results, such as those from tasks run only for their side effects, are ignored.
            if (result == null) {
                return;
            }
            if (result instanceof TopicItemViewModel) {
                topics.add((TopicItemViewModel) result);
            } else if (result instanceof List) {
                List data = (List) result;
                // Only the first element's type is checked; an empty list, or one led by another
                // type, adds nothing.
                if (CollectionUtils.isNotEmpty(data) && (data.get(0) instanceof TopicItemViewModel)) {
                    topics.addAll((List<TopicItemViewModel>) data);
                }
            }
        }

        public List<TopicItemViewModel> getTopics() {
            return topics;
        }
    }


    public interface ResultCallback {
        void onResult(Object result);
    }
}
