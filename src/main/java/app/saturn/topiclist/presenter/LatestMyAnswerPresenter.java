/*
 * Passes the latest answer list and its count from the model to the view in a single call.
 */
package app.saturn.topiclist.presenter;

import app.ui.mvp.presenter.BasePresenter;

import cn.callalin.android.saturn.core.topic.view.LatestMyAnswerView;
import cn.callalin.android.saturn.core.topiclist.mvp.model.MyAnswerViewModel;

public class LatestMyAnswerPresenter extends BasePresenter<LatestMyAnswerView, MyAnswerViewModel> {
    public LatestMyAnswerPresenter(LatestMyAnswerView view) {
        super(view);
    }

    @Override
    public void bind(MyAnswerViewModel model) {
        // A null model leaves the view as it was instead of clearing it.
        if (model != null) {
            view.updateUI(model.answerList, model.answerCount);
        }
    }

}
