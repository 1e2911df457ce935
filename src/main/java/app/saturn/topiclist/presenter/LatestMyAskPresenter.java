/*
 * Shows the latest asked questions: it hides the big divider and then passes the ask list and
 * count to the view.
 */
package app.saturn.topiclist.presenter;

import android.view.View;

import app.ui.mvp.presenter.BasePresenter;

import cn.callalin.android.saturn.core.topic.view.LatestMyAskView;
import cn.callalin.android.saturn.core.topiclist.mvp.model.MyAskViewModel;

public class LatestMyAskPresenter extends BasePresenter<LatestMyAskView, MyAskViewModel> {
    public LatestMyAskPresenter(LatestMyAskView view) {
        super(view);
    }

    @Override
    public void bind(MyAskViewModel model) {
        // With a null model neither the divider nor the list is touched.
        if (model != null) {
            view.getBigDivider().setVisibility(View.GONE);
            view.updateUI(model.askList, model.askCount);
        }
    }

}
