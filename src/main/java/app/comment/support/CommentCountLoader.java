package app.comment.support;

import app.core.httpclient.api.ApiExecutor;
import app.core.httpclient.callback.ApiCallback;
import comment.api.DianpingApi;

import cn.callalin.android.comment.common.CommentListener;
import cn.callalin.android.comment.common.DataType;

/**
 * Loads the comment count of an article (the comment module's count of the news place) and tells
 * the page's listener (onLoaded with LATEST, or onLoadFail). A page that shows one article after
 * another binds it again to the next one.
 */
public class CommentCountLoader {
    public long articleId;
    public CommentListener listener;

    /** The page's theme colour is not needed by the count. */
    public CommentCountLoader(long articleId, int themeColor, CommentListener listener) {
        bindAndLoad(articleId, listener);
    }

    public void bindAndLoad(final long articleId, CommentListener listener) {
        this.articleId = articleId;
        this.listener = listener;
        ApiExecutor.execute(new ApiCallback<Integer>() {
            @Override
            public Integer request() throws Exception {
                return new DianpingApi(CommentHelper.PLACE_TOKEN).countComments(CommentHelper.PLACE_TOKEN, String.valueOf(articleId));
            }

            @Override
            public void onApiStarted() {
            }

            @Override
            public void onApiSuccess(Integer count) {
                // A count of an article the loader was bound away from, or of a released loader,
                // is dropped.
                if (CommentCountLoader.this.listener != null && CommentCountLoader.this.articleId == articleId) {
                    CommentCountLoader.this.listener.onLoaded(DataType.LATEST, count == null ? 0 : count);
                }
            }

            @Override
            public void onApiFailure(Exception exception) {
                if (CommentCountLoader.this.listener != null && CommentCountLoader.this.articleId == articleId) {
                    CommentCountLoader.this.listener.onLoadFail(DataType.LATEST, exception);
                }
            }

            @Override
            public void onApiFinished() {
            }
        });
    }

    public void release() {
        listener = null;
    }
}
