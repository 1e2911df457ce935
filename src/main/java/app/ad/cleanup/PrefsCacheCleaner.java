/*
 * Clears a private SharedPreferences file, opened from the SDK context at construction. It clears
 * only while the SDK debug flag is enabled.
 */
package app.ad.cleanup;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.RestrictTo;

import app.advert.core.AdSdk;

import kotlin.jvm.internal.Intrinsics;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class PrefsCacheCleaner implements CacheCleaner {
    public final SharedPreferences prefs;

    public PrefsCacheCleaner() {
        SharedPreferences sharedPreferences = AdSdk.instance.getContext().getSharedPreferences("__fuck_share_xml__", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "AdContext.context.getSha…_\", Context.MODE_PRIVATE)");
        this.prefs = sharedPreferences;
    }

    @Override
    public void clear2() {
        if (!AdSdk.instance.getDebug().isEnabled()) {
            return;
        }
        // apply commits asynchronously, so the file on disk may still hold the old entries for a
        // short time after clear2 returns.
        prefs.edit().clear().apply();
    }
}
