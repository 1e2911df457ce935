/*
 * Hosts a pull-to-refresh list whose behaviour comes entirely from a CommonFetchMoreController,
 * either handed in through setController before the views are bound or built by reflection from a
 * class name in the fragment arguments. Once views are injected, afterViews picks one of those two
 * paths: each attaches the list and tips views, initialises the list, then calls onResume and
 * loadData. Any setup failure shows a toast and finishes the host activity. A creation event
 * carrying the controller is always posted, and the controller is released when the view is
 * destroyed if pulling is enabled.
 */
package app.social.talent;

import android.os.Bundle;
import android.view.View;

import app.activity.BaseFragment;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.debug.tools.SaturnLog;

import cn.callalin.android.core.annotation.AfterViews;
import cn.callalin.android.core.annotation.ContentView;
import cn.callalin.android.core.annotation.ViewById;
import cn.callalin.android.saturn.core.controller.CommonFetchMoreController;
import cn.callalin.android.saturn.core.event.CommonFetchFragmentCreatedEvent;
import cn.callalin.android.saturn.core.event.SaturnEventBus;
import cn.callalin.android.saturn.core.ui.LoadingDataTipsView;
import cn.callalin.android.saturn.core.ui.SaturnPullToRefreshListView;

@ContentView(resName = "saturn__fragment_common_fetch_more")
public class CommonFetchMoreFragment extends BaseFragment {
    @ViewById(resName = "loading_tips_view")
    public LoadingDataTipsView loadingDataTipsView;

    @ViewById
    public SaturnPullToRefreshListView listView;

    /**
     * Stays null until setController runs or createControllerFromArguments succeeds in
     * instantiating a controller; afterViews uses this to choose the setup path.
     */
    public CommonFetchMoreController controller;

    public final void createControllerFromArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // A missing or wrong class, a non-controller type or a throw from attach, restoreState or
        // initListView all land in the catch, so onResume and loadData run only after a complete
        // setup.
        try {
            String controllerClassName = bundle.getString("__controller_class_name__");
            if (StringUtils.isEmpty(controllerClassName)) {
                ToastUtils.showToast("Controller的类名不能为空");
                getActivity().finish();
                return;
            }
            // Needs a public no-argument constructor; a class that is not a
            // CommonFetchMoreController fails the cast and is handled by the catch below.
            controller = (CommonFetchMoreController) Class.forName(controllerClassName).newInstance();
            controller.attach(getActivity(), listView, loadingDataTipsView);
            // Runs after attach so the restored state can apply to the attached views, and reads
            // the same arguments bundle that supplied the class name.
            controller.restoreState(bundle);
            controller.initListView();
        } catch (Exception e) {
            SaturnLog.logException(e);
            ToastUtils.showToast(e.getMessage());
            getActivity().finish();
            return;
        }
        controller.onResume();
        controller.loadData();
    }

    /**
     * Path for a controller injected with setController; unlike the reflective path it does not
     * call restoreState.
     */
    public final void initControllerWithViews() {
        try {
            controller.attach(getActivity(), listView, loadingDataTipsView);
            controller.initListView();
        } catch (Exception e) {
            SaturnLog.logException(e);
            ToastUtils.showToast(e.getMessage());
            getActivity().finish();
            return;
        }
        controller.onResume();
        controller.loadData();
    }

    public void setController(CommonFetchMoreController controller) {
        this.controller = controller;
    }

    @Override
    public String getStatName() {
        return "通用FetchMore列表";
    }

    @AfterViews
    public void afterViews() {
        if (controller == null) {
            createControllerFromArguments();
        } else {
            initControllerWithViews();
        }
        // Still null here when there were no arguments or the class name was empty.
        if (controller != null) {
            int initialPage = controller.getInitialPage();
            // Only a positive value is applied to the root view; zero or a negative value leaves
            // the background as it was.
            if (initialPage > 0) {
                View view = getView();
                if (view != null) {
                    view.setBackgroundColor(initialPage);
                }
            }
        }
        // Posted even when controller is null, so listeners must handle a null controller.
        SaturnEventBus.post(new CommonFetchFragmentCreatedEvent(controller));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (controller != null && controller.isPullEnabled()) {
            controller.release2();
        }
    }
}
