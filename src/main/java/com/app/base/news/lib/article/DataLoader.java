package com.app.base.news.lib.article;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the entries submitted under one app id (article ids, tags) and hands them back on query.
 */
public class DataLoader {

    private static final Map<String, DataLoader> LOADERS = new HashMap<>();

    public final String appId;
    private final Set<String> entries = new LinkedHashSet<>();

    private DataLoader(String appId) {
        this.appId = appId;
    }

    public static synchronized DataLoader getInstance(String appId) {
        DataLoader loader = LOADERS.get(appId);
        if (loader == null) {
            loader = new DataLoader(appId);
            LOADERS.put(appId, loader);
        }
        return loader;
    }

    public void add(List<String> list, BooleanCallback<String> callback) {
        boolean success = list != null;
        if (success) {
            synchronized (entries) {
                entries.addAll(list);
            }
        }
        if (callback != null) {
            callback.onComplete(success);
        }
    }

    /**
     * Hands the entries kept for this app id. There is no server behind the loader, so an online query reads
     * the same entries as an offline one.
     */
    public void query(TagRequest request, ListCallback<String> callback, boolean isOffline) {
        List<String> result;
        synchronized (entries) {
            result = new ArrayList<>(entries);
        }
        if (callback != null) {
            callback.onResult(result);
        }
    }

    public interface BooleanCallback<T> {
        void onComplete(boolean success);
    }

    public interface ListCallback<T> {
        void onResult(List<T> list);
    }
}
