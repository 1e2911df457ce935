/*
 * Holds one process-wide, mutable map from string keys to AdImageSize, reachable both as a public
 * static field and through a static getter returning that same map.
 */
package app.ad.baidu;

import androidx.annotation.RestrictTo;

import app.ad.view.AdImageSize;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class BaiduAdCache {
    @NotNull
    public static final BaiduAdCache instance = new BaiduAdCache();
    @NotNull
    public static final HashMap<String, AdImageSize> cache = new HashMap<>();

    @NotNull
    public static HashMap<String, AdImageSize> getCache() {
        return cache;
    }
}
