/*
 * Shows the user's verified cars in a swipeable pager with a dot indicator, and below it a grid of
 * privileges fetched from the server. onViewCreated2 sets up the pager first and then the grid.
 * The grid starts with a single placeholder entry and is refilled when the privilege request
 * finishes. Car data is pushed in from outside through updateCarList, which does nothing until the
 * pager has been built.
 */
package app.owners.certification.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import app.ui.card.fragment.BaseRootFragment;
import app.common.android.core.api.request.ApiCallback2;
import app.core.httpclient.api.ApiExecutor;
import app.client.android.saturn.owners.certification.adapter.CarVerifiedPagerAdapter;
import app.client.android.saturn.owners.certification.adapter.PrivilegeGridAdapter;
import app.saturn.owners.car.api.CarVerifyApi;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.certification.model.PrivilegeModel;
import cn.callalin.android.saturn.owners.certification.view.DotViewLayout;
import cn.callalin.android.saturn.sdk.model.CarVerifyListJsonData;

import java.util.ArrayList;
import java.util.List;

public class CarVerifiedFragment extends BaseRootFragment {

    /**
     * Stays null until initPager runs, and updateCarList uses that null to skip updates that
     * arrive too early.
     */
    public CarVerifiedPagerAdapter pagerAdapter;
    public PrivilegeGridAdapter gridAdapter;
    public DotViewLayout dotsLayout;

    @Override
    public int getLayoutResId() {
        return R.layout.saturn__fragment_owners_certification_details;
    }

    /**
     * ApiExecutor runs request; success and failure both end in showPrivileges, so a failed fetch
     * still leaves the placeholder entry in the grid.
     */
    public static final class PrivilegeCallback extends ApiCallback2<CarVerifiedFragment, List<PrivilegeModel>> {

        public PrivilegeCallback(CarVerifiedFragment fragment) {
            super(fragment);
        }

        @Override
        public List<PrivilegeModel> request() throws Exception {
            return new CarVerifyApi().fetchPrivileges();
        }

        @Override
        public void onApiSuccess(List<PrivilegeModel> data) {
            get().showPrivileges(data);
        }

        @Override
        public void onApiFailure(Exception exception) {
            get().showPrivileges(null);
        }
    }

    public final void initGridView() {
        GridView gridView = (GridView) findViewById(R.id.grid_view);

        // The adapter must be assigned before the request starts and before the showPrivileges
        // call below, because showPrivileges writes into gridAdapter.
        gridView.setAdapter(gridAdapter = new PrivilegeGridAdapter(getContext()));
        ApiExecutor.execute(new PrivilegeCallback(this));

        // 给权益列表填充一个“更多”的假按钮
        showPrivileges(null);
    }

    /**
     * Locks together with updateCarList, so car data cannot be applied between creating
     * pagerAdapter and assigning dotsLayout, which updateCarList also uses.
     */
    public final synchronized void initPager() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_car_verified);

        viewPager.setAdapter(pagerAdapter = new CarVerifiedPagerAdapter(this.getContext()));

        dotsLayout = (DotViewLayout) findViewById(R.id.layout_dots);
        dotsLayout.setPager(viewPager);
        dotsLayout.refresh();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the highlighted dot matching the current page on swipes; the other
                // callbacks are not needed.
                dotsLayout.selectDot(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Changes the list it is given and does not copy it; null becomes an empty list. For example,
     * three privileges from the API give a grid of four, with the placeholder last. Each call
     * replaces the adapter's list, so the early placeholder-only call is overwritten by the
     * response.
     */
    public final void showPrivileges(List<PrivilegeModel> privileges) {
        if (privileges == null) {
            privileges = new ArrayList<>();
        }
        privileges.add(new PrivilegeModel("更多", "敬请期待", "#E2E2E2", ""));
        gridAdapter.setPrivileges(privileges);
    }

    public synchronized void updateCarList(List<CarVerifyListJsonData> carList) {
        // Before initPager the data is dropped, not queued. The dots are refreshed because the
        // page count may have changed.
        if (pagerAdapter != null) {
            pagerAdapter.setData(carList);
            dotsLayout.refresh();
        }
    }

    @Override
    public void onViewCreated2(View view, Bundle savedInstanceState) {
        initPager();
        initGridView();
    }

    @Override
    public String getStatName() {
        return "认证车辆详情";
    }
}
