package app.debug.tools;

import app.core.EventTracker;

/**
 * Follows a visit that came into the community through a link naming its source (a URL with a
 * "from" parameter): the visit counts for 30 minutes after the link, or after the last action that
 * refreshed it, and the likes and votes made during it are logged as the link's results.
 */
public final class ReferrerTracker {

    private static final String PAGE = "社区外部来源";
    private static final long VISIT_MILLIS = 30 * 60 * 1000L;

    private static volatile long visitStart;

    private ReferrerTracker() {
    }

    /** A community page was opened from a link with a source. */
    public static void track() {
        visitStart = System.currentTimeMillis();
        EventTracker.logEvent(PAGE, "打开");
    }

    /** Keeps the visit going after an action of the user. */
    public static void refresh() {
        if (isVisitActive()) {
            visitStart = System.currentTimeMillis();
        }
    }

    /** The user liked a topic during the visit. */
    public static void reportReferrer() {
        if (isVisitActive()) {
            EventTracker.logEvent(PAGE, "点赞");
        }
    }

    /** The user voted during the visit. */
    public static void notifyVoteSuccess() {
        if (isVisitActive()) {
            EventTracker.logEvent(PAGE, "投票");
        }
    }

    private static boolean isVisitActive() {
        long start = visitStart;
        return start > 0 && System.currentTimeMillis() - start < VISIT_MILLIS;
    }
}
