package cn.callalin.android.core.api.cache;

/**
 * How a cached API answer is used: AUTO answers from a fresh cache and else asks the server,
 * REMOTE_FIRST asks the server and falls back to the cache, CACHE_ONLY never asks the server.
 */
public enum CacheMode {
    AUTO,
    REMOTE_FIRST,
    CACHE_ONLY
}
