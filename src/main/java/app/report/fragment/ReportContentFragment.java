/*
 * A report page with an editable content list and title, read from and written to the shared
 * report data. initViews builds an EditListController over the recycler view and loads
 * reportExtra's content list and experience title into it. saveState writes the edited content as
 * JSON and the title back into reportExtra. bindData has to come before initViews.
 */
package app.report.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.owners.publish.edit.EditListController;
import app.saturn.common.fragment.BaseFragment;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.db.entity.ReportTopicExtraEntity;

public class ReportContentFragment extends BaseFragment {
    public EditListController contentPresenter;
    public ReportTopicExtraEntity reportExtra;

    @Override
    public int getLayoutId() {
        return R.layout.saturn__publish_report_content_fragment;
    }

    /**
     * Needs initViews to have run, because the controller is created there.
     */
    public boolean isValid() {
        return contentPresenter.validate();
    }

    /**
     * Unlike the car-information page there is no null check, so shared data must be bound before
     * this runs.
     */
    public void fillContent() {
        reportExtra.setContentList(contentPresenter.toJsonContent());
        reportExtra.setExperienceTitle(contentPresenter.getTitle());
    }

    /** The page's state before it is left: the content goes into reportExtra. */
    public void saveState() {
        fillContent();
    }

    public boolean validate() {
        return isValid();
    }

    @Override
    public void initViews(View contentView, Bundle bundle) {
        RecyclerView mRecyclerView = contentView.findViewById(R.id.advance_safe_recycler_view);
        contentPresenter = new EditListController(mRecyclerView);
        // Reads reportExtra here, so it must be bound before the views are built.
        contentPresenter.loadContent(reportExtra.getContentList(), reportExtra.getExperienceTitle());
    }

    public void setExtra(ReportTopicExtraEntity reportExtra) {
        this.reportExtra = reportExtra;
    }

    /** The report's shared data, which the page reads and fills. */
    public void bindData(ReportTopicExtraEntity reportExtra) {
        setExtra(reportExtra);
    }

    @Override
    public String getStatName() {
        return "提车作业发帖-内容";
    }
}
