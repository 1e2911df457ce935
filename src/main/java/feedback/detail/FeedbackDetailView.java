/*
 * View callback that receives the loaded feedback detail for display.
 */
package feedback.detail;

import app.core.base.view.BaseView;

import cn.callalin.android.feedback.lib.feedbackdetail.model.FeedbackDetailModel;

public interface FeedbackDetailView<T> extends BaseView {
    void showDetail(FeedbackDetailModel detailModel);
}
