/*
 * Wraps a feed network response, forwarding click and impression reporting to it and exposing its
 * title, icon URL and image URL. When AdLog reports debug mode, each click and impression also
 * shows a toast.
 */
package app.ad.baidu;

import android.view.View;

import androidx.annotation.RestrictTo;

import app.ad.sdk.advert.internal.log.AdLog;
import app.core.util.ToastUtils;

import com.handsgo.jiakao.android.SkyDexFeedNetworkResponse;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class BaiduFeedAd {
    public final SkyDexFeedNetworkResponse response;

    public BaiduFeedAd(@NotNull SkyDexFeedNetworkResponse res) {
        Intrinsics.checkNotNullParameter(res, "res");
        this.response = res;
    }

    public final void handleClick(@NotNull View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The response handles the click first, and only after that can the debug toast appear.
        response.handleClick(view);
        if (AdLog.instance.isDebug()) {
            ToastUtils.show("百度点击");
        }
    }

    public final void recordImpression(@NotNull View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Works like handleClick: the impression goes to the response, and the toast appears only
        // in debug mode.
        response.recordImpression(view);
        if (AdLog.instance.isDebug()) {
            ToastUtils.show("百度展示");
        }
    }

    @Nullable
    public final String getTitle() {
        // Each getter returns what the response reports, and that value may be null.
        return response.getTitle();
    }

    @Nullable
    public final String getIconUrl() {
        return response.getIconUrl();
    }

    @Nullable
    public final String getImageUrl() {
        return response.getImageUrl();
    }
}
