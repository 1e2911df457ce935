package app.saturn.stats;

import app.saturn.api.TagApi;
import app.saturn.router.callable.ResultCallable;

import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

import java.util.List;

/**
 * Fetches a tag's detail for a statistics event and lets the subclass put the params it wants
 * from it.
 */
public abstract class TagDetailStatsCallable implements ResultCallable<TagDetailJsonData> {
    private final long tagId;

    public TagDetailStatsCallable(long tagId) {
        this.tagId = tagId;
    }

    @Override
    public TagDetailJsonData call() throws Exception {
        return new TagApi().getTagDetail(tagId);
    }

    @Override
    public void addResult(List<String> results, Object result) {
        if (result instanceof TagDetailJsonData) {
            fillParams(results, (TagDetailJsonData) result);
        }
    }

    public abstract void fillParams(List<String> recordParams, TagDetailJsonData tagDetailJsonData);
}
