package lib.shared.android.saturn.core.stat;

import app.saturn.stats.TagDetailStatsCallable;

/**
 * Fetches a tag's detail for an event's parameters; the subclass fills them in fillParams.
 */
public abstract class TagStatCallable extends TagDetailStatsCallable {

    public TagStatCallable(long tagId) {
        super(tagId);
    }
}
