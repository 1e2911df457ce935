/*
 * Shows the count of questions solved today and in total.
 */
package app.saturn.topiclist.presenter;

import app.ui.mvp.presenter.BasePresenter;

import cn.callalin.android.saturn.core.topiclist.mvp.model.QANumberViewModel;
import cn.callalin.android.saturn.core.topiclist.mvp.view.QANumberView;

public class QANumberPresenter extends BasePresenter<QANumberView, QANumberViewModel> {
    /**
     * Per-instance flag: start runs only on the first bind of this presenter.
     */
    public boolean started = false;

    public QANumberPresenter(QANumberView view) {
        super(view);
    }

    @Override
    public void bind(QANumberViewModel model) {
        // The first bind sets the target numbers and starts both views; every later bind writes
        // the numbers as plain text, so the start sequence is not run again.
        if (!started) {
            view.getTodaySolved().withNumber(model.todayCount);
            view.getTotalSolved().withNumber(model.totalCount);
            view.getTodaySolved().start();
            view.getTotalSolved().start();
            started = true;
        } else {
            view.getTodaySolved().setText(String.valueOf(model.todayCount));
            view.getTotalSolved().setText(String.valueOf(model.totalCount));
        }
    }
}
