/*
 * Feedback detail presenter contract: loadData fetches the detail; getReplyList fetches replies
 * for a cursor.
 */
package cn.callalin.android.feedback.lib.feedbackdetail;

import androidx.annotation.WorkerThread;

import feedback.detail.FeedbackDetailView;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.feedback.lib.BasePresenter;
import cn.callalin.android.feedback.lib.feedbackdetail.model.ReplyBean;

import java.util.List;

public interface FeedbackDetailContract$Presenter<T extends FeedbackDetailView> extends BasePresenter<T> {

    void loadData();

    /**
     * Blocks, so per the annotation it must be called off the main thread; failures surface as the
     * three declared checked exceptions.
     */
    @WorkerThread
    List<ReplyBean> getReplyList(String cursor) throws InternalException, ApiException, HttpException;

}
