/*
 * Sends the outside-statistics tracking calls of one ad item for one track type.
 * trackOutsideStatistics keeps the item's statistics entries whose type string equals the enum
 * constant's name. For each kept entry with a non-empty online track URL it calls trackUrl.
 * trackUrl runs the URL through a SignedUrlTransformer and hands the result to a new
 * OsTrackUrlTracker.
 */
package ad.track.params;

import androidx.annotation.RestrictTo;

import app.core.util.CollectionUtils;
import app.core.util.StringUtils;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.bean.AdItemOutsideStatistics;
import cn.callalin.android.sdk.priv.logic.stat.track.base.OsTrackType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class OutsideStatisticsTracker {

    public final AdItem adItem;
    public final OsTrackType trackType;
    /**
     * When null, each URL gets its own new SignedUrlTransformer. Otherwise this one instance is
     * reused for every URL and keeps its parameters between calls.
     */
    public final SignedUrlTransformer urlTransformer;

    public OutsideStatisticsTracker(@NotNull AdItem adItem, @NotNull OsTrackType type,
                                    @Nullable SignedUrlTransformer urlTransformer) {
        Intrinsics.checkParameterIsNotNull(adItem, "adItem");
        Intrinsics.checkParameterIsNotNull(type, "type");
        this.adItem = adItem;
        this.trackType = type;
        this.urlTransformer = urlTransformer;
    }

    // Default-arguments bridge: bit 4 of mask means urlTransformer defaults to null
    public OutsideStatisticsTracker(AdItem adItem, OsTrackType type,
                                    SignedUrlTransformer urlTransformer, int mask,
                                    DefaultConstructorMarker marker) {
        this(adItem, type, (mask & 4) != 0 ? null : urlTransformer);
    }

    public void trackOutsideStatistics() {
        List osList = this.adItem.getOutsideStatistics();
        // A null or empty list sends nothing.
        if (CollectionUtils.isEmpty(osList)) {
            return;
        }

        List matched = (List) (new ArrayList());
        Iterator iterator = osList.iterator();

        AdItemOutsideStatistics statistics;
        while (iterator.hasNext()) {

            Object element = iterator.next();
            statistics = (AdItemOutsideStatistics) element;
            // The match is exact and case-sensitive against the constant's name, so a lowercase
            // type string does not match an uppercase name.
            if (Intrinsics.areEqual((Object) this.trackType.name(), (Object) statistics.getType())) {
                matched.add(element);
            }
        }

        for (Object item : matched) { // 打点
            statistics = (AdItemOutsideStatistics) item;
            String url = statistics.getOnlineTrack();
            // Entries without a URL are skipped, and the rest are tracked one after another in
            // list order.
            if (StringUtils.isNotEmpty(url)) {
                if (url == null) {
                    Intrinsics.throwNpe();
                    return;
                }
                this.trackUrl(url);
            }
        }
    }

    public final void trackUrl(String url) {
        OsTrackUrlTracker tracker = new OsTrackUrlTracker(this.trackType);
        SignedUrlTransformer transformer = this.urlTransformer;
        // A transformer built here records its currentAppTime now, just before this URL is sent.
        if (transformer == null) {
            transformer = new SignedUrlTransformer();
            String signedUrl1 = transformer.transform(url);
            tracker.track(signedUrl1);
        } else {
            String signedUrl2 = transformer.transform(url);
            tracker.track(signedUrl2);
        }

    }
}
