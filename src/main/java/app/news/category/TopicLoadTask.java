/*
 * Loads a topic's article data for a topic ID and article ID, and relays each request lifecycle
 * event to the callback returned by get(). Success is forwarded as is; failure, finish and start
 * first run the ApiTask handling and then forward. The only network work is in request(), built
 * from the two public fields set in the constructor.
 */
package app.news.category;

import app.article.api.AllTopicsApi;
import app.core.httpclient.task.ApiTask;
import app.video.detail2.ArticleApiCallback;

import cn.callalin.android.qichetoutiao.lib.entity.AllTopicsEntity;

public class TopicLoadTask extends ApiTask<ArticleApiCallback, AllTopicsEntity> {
    public String topicId;
    public long articleId;

    public TopicLoadTask(ArticleApiCallback callback, String topicId, long articleId) {
        super(callback);
        this.topicId = topicId;
        this.articleId = articleId;
    }

    @Override
    public void onApiSuccess(AllTopicsEntity data) {
        get().onApiSuccess(data);
    }

    @Override
    public void onApiFailure(Exception exception) {
        super.onApiFailure(exception);
        get().onApiFailure(exception);
    }

    @Override
    public void onApiFinished() {
        super.onApiFinished();
        get().onApiFinished();
    }

    @Override
    public void onApiStarted() {
        super.onApiStarted();
        get().onApiStarted();
    }

    @Override
    public AllTopicsEntity request() throws Exception {
        // A new AllTopicsApi is made per request, and its exception reaches onApiFailure through
        // ApiTask.
        return new AllTopicsApi().getAllTopics(topicId, articleId);
    }
}
