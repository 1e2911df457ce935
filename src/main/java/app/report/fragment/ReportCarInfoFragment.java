/*
 * A report page with a car-information form, kept in step with the shared report data. initViews
 * wraps the form view in a BuyCarPresenter and binds a form model built from reportExtra, or an
 * empty model if none was bound. saveState copies the presenter's values into reportExtra's base
 * info. bindData must come before initViews for the form to start from the shared data. onDestroy
 * releases the presenter.
 */
package app.report.fragment;

import android.os.Bundle;
import android.view.View;

import app.report.buycar.BuyCarPresenter;
import app.saturn.common.fragment.BaseFragment;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.db.entity.ReportTopicExtraEntity;
import cn.callalin.android.saturn.core.topic.report.model.ReportItemsFormModel;
import cn.callalin.android.saturn.core.topic.report.view.ReportItemsFormView;

public class ReportCarInfoFragment extends BaseFragment {
    public BuyCarPresenter presenter;
    public ReportTopicExtraEntity reportExtra;
    public ReportItemsFormModel itemsFormModel;

    @Override
    public int getLayoutId() {
        return R.layout.saturn__publish_report_car_info_fragment;
    }

    /**
     * Needs initViews to have run, because the presenter is only created there.
     */
    public boolean isValid() {
        return presenter.validate();
    }

    public void fillBaseInfo() {
        // With no shared data bound, the form values are not kept anywhere.
        if (reportExtra != null) {
            reportExtra.setBaseInfo(presenter.readModel());
        }
    }

    /** The page's state before it is left: the form values go into reportExtra. */
    public void saveState() {
        fillBaseInfo();
    }

    public boolean validate() {
        return isValid();
    }

    @Override
    public void initViews(View contentView, Bundle bundle) {
        ReportItemsFormView itemsForm = contentView.findViewById(R.id.itemsForm);
        presenter = new BuyCarPresenter(itemsForm);
        if (reportExtra != null) {
            itemsFormModel = new ReportItemsFormModel(reportExtra);
        } else {
            itemsFormModel = new ReportItemsFormModel();
        }
        presenter.bind(itemsFormModel);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is null if the page is destroyed before its views were built.
        if (presenter != null) {
            presenter.release();
        }
    }

    /**
     * Keeps the caller's object itself, so saveState writes into the data the other pages and the
     * publisher use.
     */
    public void setExtra(ReportTopicExtraEntity reportExtra) {
        this.reportExtra = reportExtra;
    }

    /** The report's shared data, which the page reads and fills. */
    public void bindData(ReportTopicExtraEntity reportExtra) {
        setExtra(reportExtra);
    }

    @Override
    public String getStatName() {
        return "提车作业-购车资料";
    }
}
