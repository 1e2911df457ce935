package lib.android.sdk.advert.internal.logic.stat.track.report;

import ad.track.params.OsTrackUrlTracker;

import androidx.annotation.RestrictTo;

import app.core.util.StringUtils;

import cn.callalin.android.sdk.advert.bean.AdItemOutsideStatistics;
import cn.callalin.android.sdk.priv.logic.stat.track.base.OsTrackType;

import java.util.List;

/**
 * Calls, on the caller's thread, the online url of each outside statistic whose type is the
 * moment's; entries without a url are skipped.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TrackReporterImpl implements TrackReporter {

    @Override
    public void report(OsTrackType type, List<AdItemOutsideStatistics> outsides) {
        if (type == null || outsides == null) {
            return;
        }
        for (AdItemOutsideStatistics statistics : outsides) {
            if (statistics == null || !type.name().equals(statistics.getType())) {
                continue;
            }
            String url = statistics.getOnlineTrack();
            if (StringUtils.isNotEmpty(url)) {
                new OsTrackUrlTracker(type).track(url);
            }
        }
    }
}
