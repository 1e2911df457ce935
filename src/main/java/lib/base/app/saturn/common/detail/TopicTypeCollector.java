package lib.base.app.saturn.common.detail;

import app.saturn.api.TopicApiClient;
import app.saturn.router.callable.ResultCallable;

import cn.callalin.android.saturn.core.api.data.detail.TopicDetailJsonData;

import java.util.List;

/**
 * Fetches a topic's detail for an event's parameters (such as the topic's type); the subclass
 * fills them in collectParams.
 */
public abstract class TopicTypeCollector implements ResultCallable<TopicDetailJsonData> {
    private final long topicId;

    public TopicTypeCollector(long topicId) {
        this.topicId = topicId;
    }

    @Override
    public TopicDetailJsonData call() throws Exception {
        return new TopicApiClient().getTopicDetail(0L, topicId, 0L);
    }

    @Override
    public void addResult(List<String> results, Object result) {
        if (result instanceof TopicDetailJsonData) {
            collectParams(results, (TopicDetailJsonData) result);
        }
    }

    public abstract void collectParams(List<String> params, TopicDetailJsonData detail);
}
