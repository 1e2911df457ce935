/*
 * Keeps one SourceData per configured source, lets one be selected, and pages it in through that
 * source's fetcher, merging each page with its merger. Setup order matters: call setSourceConfigs
 * and setReadiness, then resetSources or reload to build the state map, then selectSource or
 * loadFirst. selectSource and reload throw until configs and a readiness check are set. Fetches
 * run through CallalinConfig.execute, while listener events and merges go through ToastUtils.post.
 * Interceptors and the readiness check can veto a fetch, loader callbacks can veto a selection,
 * and a reset marks old state abandoned so late pages are dropped.
 */
package saturn.source.loader;

import androidx.annotation.Nullable;

import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.net.model.FetchResponse;
import app.net.model.ValueHolder;
import app.saturn.search.listener.CallbackList;

import cn.callalin.android.core.config.CallalinConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 多技术源自动载入器，包含多个技术源，也叫`source`。
 * <p>
 * 通过 {@link #setSourceConfigs} 添加 source 来构造一个可多源的列表。listview 将保证在滚动到列表底部的时候自动获取新的数据填充列表。
 * <p>
 * 在构造的时候需要指定 source 对应的名称，下载器和合并器（见 {@link SourceConfig}）
 * <p>
 * 在滚动时自动获取的数据都是来自于 {@link #selectSource(String)} 对应的 source
 */
public class MultiSourceLoader<T> {

    /**
     * Checked before each fetch; isReady also requires it to be non-null.
     */
    public ReadyCheck readiness;
    public final CallbackList<SourceListener> listeners = new CallbackList<>();
    public final CallbackList<LoaderCallback<T>> loaderCallbacks = new CallbackList<>();
    public final CallbackList<SourceFilter<T>> interceptors = new CallbackList<>();
    /**
     * Keyed by source name. Only resetSources fills it, so new configs have no effect until a
     * reset.
     */
    public final Map<String, SourceData<T>> sourceMap = new HashMap<>();
    public LoadMoreTrigger loadMoreTrigger = new LoadMoreTrigger() {
        @Override
        public void onLoadMore() {
            // This isReady only checks setup; the readiness check itself is applied inside
            // fetchSelected.
            if (isReady() && findSelected() != null) {
               loadSource(getSelected(),false);
            }
        }
    };
    public List<SourceConfig<T>> sourceConfigs;

    public LoadMoreTrigger getLoadMoreTrigger() {
        return loadMoreTrigger;
    }

    public List<SourceConfig<T>> getSourceConfigs() {
        if (sourceConfigs == null) return null;
        // Returns a copy, so changing the result does not change the loader's list.
        return new ArrayList<>(sourceConfigs);
    }

    public final boolean isReady() {
        boolean emptySources = CollectionUtils.isEmpty(sourceConfigs);
        return readiness != null && !emptySources;
    }

    /**
     * 重新加载当前
     */
    public void reload() {
        // Abandons and rebuilds every source, leaving none selected, so callers must select again.
        // Callbacks have already been notified before ensureReady can throw.
        resetSources();
        ensureReady();
    }

    public final void resetSources() {
        for (SourceData<T> item : sourceMap.values()) {
            // Marks the old state so a page still in flight for it is not merged.
            item.abandoned = true;
        }
        sourceMap.clear();
        if (sourceConfigs != null) {
            for (SourceConfig<T> config : sourceConfigs) {
                SourceData<T> data = new SourceData<>(config);
                // Names are keys, so a later config with the same name replaces the earlier one.
                sourceMap.put(config.getName(), data);
            }
        }

        loaderCallbacks.iterate(new CallbackList.ItemVisitor<LoaderCallback<T>>() {
            @Override
            public boolean visit(LoaderCallback<T> item) {
                item.onSourcesChanged(getSourceConfigs());
                return false;
            }
        });
    }

    public boolean loadFirst() {
        // A null id makes selectSource fall back to the first config.
        return selectSource((String) null);
    }

    /**
     * 通知用户，已经不能加载更多了。
     */
    public final void notifyNoMore(final SourceData data) {
        // Each listener gets its own copy of the state.
        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                listeners.iterate(new CallbackList.ItemVisitor<SourceListener>() {
                    @Override
                    public boolean visit(SourceListener item) {
                        item.onNoMore(data.copy());
                        return false;
                    }
                });
            }
        });
    }

    public final void notifySuccess(final SourceData data) {
        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                listeners.iterate(new CallbackList.ItemVisitor<SourceListener>() {
                    @Override
                    public boolean visit(SourceListener item) {
                        item.onLoadSuccess(data.copy());
                        return false;
                    }
                });
            }
        });
    }

    /**
     * 有可能是加载第一页，也可能是上拉加载更多
     */
    public void loadSource(SourceData data, boolean force) {
        // data only decides timing: an empty source fetches at once, and one that already has
        // items fetches after 100 ms. Either way, fetchSelected works on whichever source is
        // selected when it runs.
        if (data.items.size() == 0) {
            fetchSelected(force);

        } else {
            final boolean finalForce = force;
            ToastUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchSelected(finalForce);
                }
            }, 100);
        }
    }

    public String getSelectedId() {
        // getSelected throws when nothing is selected.
        SourceData<T> selected = getSelected();
        if (selected == null) return null;
        return selected.config.getName();
    }

    /**
     * @param sourceId 选择要显示的 source
     * @return 返回 true 代表选中成功
     */

    public boolean selectSource(String sourceId) {
        // Throws when configs are empty or no readiness check is set.
        ensureReady();
        if (StringUtils.isEmpty(sourceId)) {
            // A null or empty id falls back to the first config; an empty config list has already
            // failed ensureReady.
            sourceId = sourceConfigs.get(0).getName();
        }

        if (StringUtils.isEmpty(sourceId)) {
            return false;
        }

        // Each filter's answer is stored and returned to the iteration, and a true result refuses
        // the selection. findSource throws for an unknown id, so with any callback registered an
        // unknown id throws here instead of returning false.
        final AtomicBoolean handled = new AtomicBoolean(false);

        final String topicId = sourceId;
        loaderCallbacks.iterate(new CallbackList.ItemVisitor<LoaderCallback<T>>() {
            @Override
            public boolean visit(LoaderCallback<T> item) {
                handled.set(item.filterSource(findSource(topicId)));
                return handled.get();
            }

        });

        if (handled.get()) {
            return false;
        }

        SourceData<T> target = null;
        // Names match ignoring case, so "Hot" selects a source named "hot". Non-matching sources
        // are deselected in the same pass, so if nothing matches, none stays selected.
        for (SourceData<T> item : sourceMap.values()) {
            if (item.config.getName().equalsIgnoreCase(sourceId)) {
                target = item;
                item.selected = true;
            } else {
                item.selected = false;
            }
        }

        if (target == null) return false;

        // lastData is now the target. Applying an empty page hands its held items to the merger
        // again, so the view shows them before any fetch.
        SourceData<T> lastData = getSelected();
        applyData(lastData, null);

        loadSource(target, false);

        loaderCallbacks.iterate(new CallbackList.ItemVisitor<LoaderCallback<T>>() {
            @Override
            public boolean visit(LoaderCallback<T> item) {
                item.onSourceChanged(findSource(topicId));
                return false;
            }
        });

        return true;
    }

    @Nullable
    public final SourceData<T> findSelected() {
        for (SourceData<T> item : sourceMap.values()) {
            if (item.selected) {
                return item;
            }
        }
        return null;
    }

    /**
     * 返回指定 source 的副本，找不到时抛出异常
     */
    public SourceData<T> findSource(String sourceId) {
        for (SourceData<T> item : sourceMap.values()) {
            if (item.config.getName().equalsIgnoreCase(sourceId)) {
                return item.copy();
            }
        }
        throw new RuntimeException("sourceId:" + sourceId + " not found");
    }

    /**
     * isReset lets a fetch run despite an error stored from the last attempt.
     */
    public final void fetchSelected(boolean isReset) {
        final SourceData<T> selected = getSelected();

        final AtomicBoolean intercepted = new AtomicBoolean(false);
        // Each interceptor sees a copy; a true answer skips the fetch before readiness is even
        // checked.
        interceptors.iterate(new CallbackList.ItemVisitor<SourceFilter<T>>() {
            @Override
            public boolean visit(SourceFilter<T> item) {
                intercepted.set(item.intercept(selected.copy()));
                return intercepted.get();
            }
        });

        if (intercepted.get()) {
            Logger.info("source", "intercepted data request ");
            return;
        }

        // readiness must be set by now. While it reports not ready, nothing is fetched and no
        // listener is notified.
        if (!readiness.isReady()) return;

        // After a failure, unforced fetches stop. Every call in this class passes false, so only
        // isReset true or a reload with fresh state retries.
        boolean checkError = selected.lastError != null && !isReset;
        if (checkError) return;

        // loading blocks overlapping fetches of one source, abandoned blocks fetches of reset
        // state, and hasMore false ends paging.
        if (!selected.loading && !selected.abandoned) {
            if (!selected.hasMore) {
                return;
            }
            // Set on the calling thread before the hand-off, so a second trigger that arrives
            // before the worker starts is rejected.
            selected.loading = true;

            CallalinConfig.execute(new Runnable() {
                @Override
                public void run() {
                    // Locking the SourceData serialises worker runs for the same source.
                    synchronized (selected) {
                        try {
                            notifyBeforeLoading(selected);
                            boolean hasMore = fetchPage(selected);
                            // Only a successful page clears the stored error; the returned flag
                            // picks success or no-more.
                            selected.lastError = null;
                            if (hasMore) {
                                notifySuccess(selected);
                            } else {
                                notifyNoMore(selected);
                            }
                        } catch (Exception e) {
                            Logger.info("source", "fetchError", e);
                            selected.lastError = e;
                            notifyFailure(e, selected);
                        } finally {
                            // Cleared in every outcome so the next trigger can fetch.
                            selected.loading = false;
                        }
                    }
                }
            });
        }
    }


    public SourceData<T> getSelected() {
        SourceData<T> selected = findSelected();
        if (selected == null)
            throw new RuntimeException("No source selected");
        return selected;
    }

    public final void notifyBeforeLoading(final SourceData data) {
        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                listeners.iterate(new CallbackList.ItemVisitor<SourceListener>() {
                    @Override
                    public boolean visit(SourceListener item) {
                        item.onBeforeLoading(data.copy());
                        return false;
                    }
                });
            }
        });
    }

    public final void notifyFailure(final Exception e, final SourceData data) {
        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                listeners.iterate(new CallbackList.ItemVisitor<SourceListener>() {
                    @Override
                    public boolean visit(SourceListener item) {
                        item.onFetchFail(data.copy(), e);
                        return false;
                    }
                });
            }
        });
    }

    public final boolean fetchPage(SourceData<T> currentData) throws Exception {
        ValueHolder cursor = new ValueHolder();
        // The fetcher gets the stored cursor in a holder. The next cursor is taken from the
        // response, not read back from the holder.
        cursor.setValue(currentData.cursor);
        FetchResponse<T> fetchResponse = currentData.config.getFetcher()
                .fetch(currentData.config.getName(), cursor);

        // A null response counts as an empty page that keeps the cursor and hasMore, so with
        // hasMore true the next scroll fetches the same cursor again.
        if (fetchResponse == null) {
            fetchResponse = new FetchResponse<>();
            fetchResponse.setCursor(currentData.cursor);
            fetchResponse.setHasMore(currentData.hasMore);
            Logger.info("source", "-------Response is null----------");
        }

        List<T> newItems = CollectionUtils.isEmpty(fetchResponse.getList()) ?
                new ArrayList<T>() : fetchResponse.getList();

        // State is updated on the fetching thread; only the merge is posted.
        currentData.cursor = fetchResponse.getCursor();
        currentData.items.addAll(newItems);

        currentData.hasMore = fetchResponse.isHasMore();
        final List<T> finalNewItems = newItems;
        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                // A page that returns after the user has switched source, or after a reset, is
                // dropped.
                if (currentData.selected && !currentData.abandoned) {
                    applyData(currentData, finalNewItems);
                } else {
                    Logger.info("source", "source返回数据被放弃：" + currentData.config);
                }
            }
        });
        return currentData.hasMore;
    }

    public final void applyData(SourceData<T> sourceData, List<T> newItems) {
        // Null or empty newItems reach the merger as an empty list; the merger may change items in
        // place.
        sourceData.config.getMerger().merge(sourceData.items,
                CollectionUtils.isEmpty(newItems) ? new ArrayList<T>() : newItems);
    }


    public final void ensureReady() {
        if (!isReady()) {
            throw new RuntimeException("Source config or ScrollAware should set");
        }
    }

    public void addListener(SourceListener listener) {
        listeners.add(listener);
    }

    public void addCallback(LoaderCallback<T> callback) {
        loaderCallbacks.add(callback);
    }

    @SafeVarargs
    public final void setSourceConfigs(SourceConfig<T>... configs) {
        // Always a fresh list. Null configs give an empty list, which keeps isReady false.
        // sourceMap is not rebuilt here.
        sourceConfigs = new ArrayList<>();
        if (configs != null)
            Collections.addAll(sourceConfigs, configs);
    }

    /**
     * Must be set before selecting or reloading; fetchSelected needs it to be non-null.
     */
    public void setReadiness(ReadyCheck readiness) {
        this.readiness = readiness;
    }


}
