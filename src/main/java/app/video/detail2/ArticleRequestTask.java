/*
 * Runs one article detail fetch as an ApiTask. request() pulls the article by id, topic id and
 * referrer through a new ArticleDetailApi, and each lifecycle hook passes the event on to the
 * ArticleApiCallback obtained through get(). For start, failure and finish, the base-class
 * handling runs before the callback; success goes straight to the callback.
 */
package app.video.detail2;

import app.article.api.ArticleDetailApi;
import app.core.httpclient.task.ApiTask;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleEntity;

public class ArticleRequestTask extends ApiTask<ArticleApiCallback, ArticleEntity> {
    public final long articleId;
    public final String topicId;
    public final String referrer;

    public ArticleRequestTask(ArticleApiCallback apiCallback, long articleId, String topicId, String referrer) {
        super(apiCallback);
        this.articleId = articleId;
        this.topicId = topicId;
        this.referrer = referrer;
    }

    @Override
    public ArticleEntity request() throws Exception {
        // Any exception from fetchDetail is thrown out of request() unchanged.
        return (new ArticleDetailApi()).fetchDetail(this.articleId, this.topicId, this.referrer);
    }

    @Override
    public void onApiSuccess(ArticleEntity result) {
        ((ArticleApiCallback)this.get()).onApiSuccess(result);
    }

    @Override
    public void onApiFailure(Exception exception) {
        super.onApiFailure(exception);
        ((ArticleApiCallback)this.get()).onApiFailure(exception);
    }

    @Override
    public void onApiFinished() {
        super.onApiFinished();
        ((ArticleApiCallback)this.get()).onApiFinished();
    }

    @Override
    public void onApiStarted() {
        super.onApiStarted();
        ((ArticleApiCallback)this.get()).onApiStarted();
    }
}
