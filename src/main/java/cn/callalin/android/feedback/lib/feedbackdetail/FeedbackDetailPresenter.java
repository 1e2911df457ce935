/*
 * Loads one feedback item's detail and replies by the id it holds. loadData hands a DetailCallback
 * to ApiExecutor; the callback's request() builds a detail request for that id, and its
 * onApiSuccess passes the model to the attached view. getReplyList instead runs a reply request on
 * the caller's thread and returns the list. setView must be called before a load can succeed.
 */
package cn.callalin.android.feedback.lib.feedbackdetail;

import androidx.annotation.WorkerThread;

import app.common.android.core.api.request.ApiCallback2;
import app.core.httpclient.api.ApiExecutor;
import feedback.api.FeedbackDetailRequest;
import feedback.api.ReplyListRequest;
import feedback.detail.FeedbackDetailView;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.feedback.lib.feedbackdetail.model.FeedbackDetailModel;
import cn.callalin.android.feedback.lib.feedbackdetail.model.ReplyBean;

import java.io.Serializable;
import java.util.List;

public class FeedbackDetailPresenter implements FeedbackDetailContract$Presenter<FeedbackDetailView>, Serializable {

    /**
     * Read when each request is built, not when loadData is called.
     */
    public long id;

    public FeedbackDetailView view;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public FeedbackDetailPresenter(long id) {
        this.id = id;
    }

    @Override
    @WorkerThread
    public List<ReplyBean> getReplyList(String cursor) throws InternalException, ApiException, HttpException {

        ReplyListRequest request = new ReplyListRequest();
        request.setFeedbackId(id);
        request.setCursor(cursor);
        // The cursor is passed through as given, and the request's list is returned as is.
        List<ReplyBean> replyBeanList = request.loadReplies();
        return replyBeanList;
    }

    @Override
    public void loadData() {
        ApiExecutor.execute(new DetailCallback(this));
    }


    /**
     * An inner class, so it reaches the enclosing presenter's id and view directly; the presenter
     * is also passed to the ApiCallback2 super constructor.
     */
    public class DetailCallback extends ApiCallback2<FeedbackDetailPresenter, FeedbackDetailModel> {

        public DetailCallback(FeedbackDetailPresenter feedbackDetailPresenter) {
            super(feedbackDetailPresenter);
        }

        @Override
        public void onApiSuccess(FeedbackDetailModel detailModel) {
            // No null check on view: a success arriving before setView throws
            // NullPointerException.
            FeedbackDetailPresenter.this.view.showDetail(detailModel);
        }

        @Override
        public FeedbackDetailModel request() throws InternalException, ApiException, HttpException {
            FeedbackDetailRequest request = new FeedbackDetailRequest();
            request.setFeedbackId(FeedbackDetailPresenter.this.id);
            return request.loadDetail();
        }
    }

    @Override
    public void setView(FeedbackDetailView view) {
        this.view = view;

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
