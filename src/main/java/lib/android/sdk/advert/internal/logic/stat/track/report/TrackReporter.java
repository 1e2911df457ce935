package lib.android.sdk.advert.internal.logic.stat.track.report;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.bean.AdItemOutsideStatistics;
import cn.callalin.android.sdk.priv.logic.stat.track.base.OsTrackType;

import java.util.List;

/**
 * Reports a moment of an ad item (a download or an install, say) to its outside statistics.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface TrackReporter {

    void report(OsTrackType type, List<AdItemOutsideStatistics> outsides);
}
