/*
 * A two-step publishing screen for a report post. Step 0 shows a car-info child fragment and step
 * 1 a content child fragment, both bound to the report data of one ReportPublisher built from the
 * serialized params. Title-bar clicks drive the step switches, exit and submit, and both moving to
 * step 1 and submitting require the children to validate. onStop saves the child state and a
 * draft. Submit saves the child state, then publishes through CallalinConfig.execute, passing the
 * club tag picked in the optional selector and finishing the activity in the completion callback.
 */
package cn.callalin.android.saturn.core.topic.report.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import app.activity.BaseFragment;
import app.core.util.ToastUtils;
import app.saturn.draft.DraftChecker;
import app.saturn.support.TagEventTracker;
import app.select.flow.OwnerConfigManager;
import app.report.fragment.ReportCarInfoFragment;
import app.report.fragment.ReportContentFragment;
import app.report.buycar.ReportPublisher;
import app.common.LoginHelper;
import app.manager.SaturnManager;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.api.data.topic.PublishTopicTag;
import cn.callalin.android.saturn.core.db.data.DraftData;
import cn.callalin.android.saturn.core.topic.report.presenter.ReportTitleBarPresenter;
import cn.callalin.android.saturn.core.ui.NavigationBarLayout;
import cn.callalin.android.saturn.owners.publish.view.SelectCarClubView;

import java.io.Serializable;

/**
 * 提车作业帖--发帖页
 */
public class PublishReportFragment extends BaseFragment implements ReportTitleBarPresenter.OnTitleBarClickListener {
    public PublishReportParams params;
    public ReportTitleBarPresenter titleBarPresenter;
    public ReportPublisher publishPresenter;
    /**
     * -1 means no step is shown yet, so the first switchStep(0) is not skipped by its equal-step
     * check.
     */
    public int currentStep = -1;

    /**
     * Holds the step-0 car-info fragment and is created lazily in showContentFragment; tagFragment
     * holds the step-1 content fragment and is created only the first time step 1 is shown.
     */
    public ReportCarInfoFragment contentFragment;
    public ReportContentFragment tagFragment;

    /**
     * Stays null until the user picks a club in the selector, and is handed to publish as it is.
     */
    public PublishTopicTag selectedTag;

    public static Bundle createArguments(PublishReportParams params) {
        Bundle bundle = new Bundle();
        // A null params value yields an empty bundle, and restoreParams then finishes the
        // activity.
        if (params != null) {
            bundle.putSerializable("__publish_report_params__", params);
        }
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the shared event record and tags it with source 110 before this screen logs any
        // exit type.
        OwnerConfigManager.getInstance().reset();
        OwnerConfigManager.getInstance().getEventRecord().setSource(110);

    }

    @Override
    public String getStatName() {
        return "提车作业帖发帖页";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TagEventTracker.onEvent("提车作业发帖");
        return inflater.inflate(R.layout.saturn__fragment_new_car_report, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (titleBarPresenter != null) {
            titleBarPresenter.release();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved here so that, after recreation, restoreParams prefers this copy over the original
        // arguments.
        if (params != null) {
            outState.putSerializable("__publish_report_params__", params);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Child fragments save their state before the presenter writes the draft. The null check
        // covers the case where onViewCreated returned early.
        pauseChildFragments();
        if (publishPresenter != null) {
            publishPresenter.saveDraft(true);
        }
    }

    public final void pauseChildFragments() {
        if (contentFragment != null) {
            contentFragment.saveState();
        }
        if (tagFragment != null) {
            tagFragment.saveState();

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A false result means the activity is already finishing, so no presenters are built.
        // onStop and onDestroy null-check them for this reason.
        if (!restoreParams(getArguments(), savedInstanceState)) {
            return;
        }
        publishPresenter = new ReportPublisher(params);
        titleBarPresenter = new ReportTitleBarPresenter((NavigationBarLayout) view.findViewById(R.id.nav), this);
        // currentStep is still -1 here, so the title bar gets its initial state without animation.
        titleBarPresenter.updateStep(currentStep, false);

        DraftData data = publishPresenter.getDraftData();
        // If the draft entity's id is still being published, a toast is shown and the host
        // activity is finished.
        if (data.getDraftEntity() != null && DraftChecker.isPublishing(data.getDraftEntity().getId())) {
            ToastUtils.show("帖子还在发表中...");
            getActivity().finish();
        }

        switchStep(0);
        SelectCarClubView carClubView = (SelectCarClubView) view.findViewById(R.id.selectCarClubView);
        // The club selector and the title-bar divider are shown only when tagType is not 11 and
        // the selectCarClubEnabled config flag is on.
        if (params.tagType != 11 && SaturnManager.getInstance().getConfig().selectCarClubEnabled){
            carClubView.setVisibility(View.VISIBLE);
            titleBarPresenter.navigationBar.getDivider().setVisibility(View.VISIBLE);
            carClubView.setOnSelect(tag -> {
                this.selectedTag = tag;
                return null;
            });
        }else {
            carClubView.setVisibility(View.GONE);
            titleBarPresenter.navigationBar.getDivider().setVisibility(View.GONE);
        }
    }

    /**
     * @return 是否拦截返回键
     */
    public boolean handleBack() {
        // At step 1, back returns to the car-info step and is consumed; at step 0 it is not
        // consumed, so the activity handles it.
        if (currentStep == 1) {
            switchStep(0);
            return true;
        } else {
            return false;
        }
    }

    public final boolean restoreParams(Bundle arguments, Bundle savedInstanceState) {
        // Saved state takes precedence over the arguments. If neither holds params, a (0, 0)
        // placeholder keeps the field non-null while the activity finishes.
        if (savedInstanceState != null) {
            params = (PublishReportParams) savedInstanceState.getSerializable("__publish_report_params__");
        } else if (arguments != null) {
            params = (PublishReportParams) arguments.getSerializable("__publish_report_params__");
        }
        if (params == null) {
            params = new PublishReportParams(0, 0);
            getActivity().finish();
            return false;
        }
        return true;
    }

    @Override
    public void onTitleBarClick(ReportTitleBarPresenter.ClickType clickType) {
        switch (clickType) {
            case NEXT:
                switchStep(1);
                break;
            case FORWARD:
                switchStep(0);
                break;
            case BACK:
                exitReport();
                break;
            case SUBMIT:
                submitReport();
                break;
            default:
                break;
        }
    }

    public final void exitReport() {
        // Exit type 2 marks leaving by the title-bar back button, distinct from 3 for the back key
        // and 1 after a successful publish.
        OwnerConfigManager.getInstance().getEventRecord().setExitType(2);
        OwnerConfigManager.getInstance().commit("发帖页");
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public final void submitReport() {
        // Stops here when LoginHelper.shouldBlock returns true, before any validation.
        if (LoginHelper.shouldBlock("提车作业发帖")) {
            return;
        }
        // Both children must validate. tagFragment is assigned only after step 1 has been shown at
        // least once.
        if (!contentFragment.validate()) {
            return;
        }
        if (!tagFragment.validate()) {
            return;
        }
        // Child state is saved before the publish task is queued.
        pauseChildFragments();

        CallalinConfig.execute(() -> {
            publishPresenter.publish(() -> {
                // The callback may run after the fragment has been detached, so it logs exit type
                // 1 and finishes only while the fragment is still attached to an activity.
                if (isAdded() && getActivity() != null) {
                    OwnerConfigManager.getInstance().getEventRecord().setExitType(1);
                    OwnerConfigManager.getInstance().commit("发帖页");
                    getActivity().finish();
                }
            }, selectedTag);
        });
    }

    public final void switchStep(int step) {
        // Re-selecting the current step does nothing, which also avoids re-running the
        // transactions below.
        if (step == currentStep) {
            return;
        }

        if (step == 0) {
            showContentFragment();
        } else if (step == 1) {
            // If the car info is invalid, the switch is abandoned and currentStep and the title
            // bar stay at step 0.
            if (contentFragment != null && !contentFragment.validate()) {
                return;
            }
            showTagFragment();
        }

        // Updated only after the target fragment is shown; the title bar change is animated.
        currentStep = step;
        titleBarPresenter.updateStep(step, true);
    }

    public final void showContentFragment() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Created and bound to the shared report data once; later calls only hide the other
        // fragment and show this one.
        if (contentFragment == null) {
            contentFragment = new ReportCarInfoFragment();
            contentFragment.bindData(publishPresenter.getReportData());
            ft.add(R.id.layout_container, contentFragment);
        }
        // Hiding is attempted only once the step-1 fragment is actually added to the child
        // manager.
        if (tagFragment != null && tagFragment.isAdded()) {
            ft.hide(tagFragment);
        }
        ft.show(contentFragment).commit();
    }

    public final void showTagFragment() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (tagFragment == null) {
            tagFragment = new ReportContentFragment();
            tagFragment.bindData(publishPresenter.getReportData());
            // The add of the step-1 fragment is recorded on the child fragment back stack.
            ft.add(R.id.layout_container, tagFragment)
                    .addToBackStack(null);
        }
        // contentFragment already exists here, because onViewCreated shows step 0 before step 1
        // can be reached.
        ft.hide(contentFragment).show(tagFragment).commit();
    }

    /**
     * Serializable so it can travel in a Bundle through putSerializable, in both the arguments and
     * the saved state. tagType is compared with 11 to decide whether the club selector appears.
     */
    public static class PublishReportParams implements Serializable {
        public final long tagId;
        public final long tagType;

        public PublishReportParams(long tagId, long tagType) {
            this.tagId = tagId;
            this.tagType = tagType;
        }
    }
}
