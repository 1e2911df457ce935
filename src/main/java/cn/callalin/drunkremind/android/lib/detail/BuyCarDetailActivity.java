/*
 * Shows one car's detail page. The car id comes from the launch extras or from a URI query. The
 * presenter then loads the car, and its callback shows either a native detail fragment or a web
 * page for the car's redirect URL in the car_info container. initViews must attach the presenter
 * before initData asks it to load, and each refresh goes back through initData. A native result
 * also lets the content run under a transparent status bar and adds the car to browse history.
 */
package cn.callalin.drunkremind.android.lib.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.ViewCompat;

import app.clue.dialog.BuyCarDetailFragment;
import app.clue.dialog.view.CarInfoCallback;
import app.format.FavoriteHost;
import app.favorite.sync.BrowseHistorySync;
import app.core.utils.Logger;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import core.webview.HtmlFragment;

import cn.callalin.android.core.webview.HtmlExtra;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.base.BaseActivity;
import cn.callalin.drunkremind.android.lib.detail.presenter.CarDetailPresenter;
import cn.callalin.drunkremind.android.model.CarInfo;

public class BuyCarDetailActivity extends BaseActivity implements CarInfoCallback {
    /**
     * Only the id is needed to load the car; when built from a key or a URI, this object holds
     * nothing but the id.
     */
    private CarInfo carInfo;
    private CarDetailPresenter presenter;
    /**
     * Passed unchanged to the native detail fragment.
     */
    private boolean fromSoldCarList;
    private View carInfoView;

    @Override
    public boolean isValidLaunch() {
        // A car without a non-empty id cannot be loaded, so such a launch is rejected.
        return carInfo != null && StringUtils.isNotEmpty(carInfo.id);
    }

    @Override
    public void parseArguments(Bundle bundle) {
        if (bundle.containsKey("EXTRA_PARCELABLE_CAR_INFO")) {
            carInfo = bundle.getParcelable("EXTRA_PARCELABLE_CAR_INFO");
        }
        if (bundle.containsKey("EXTRA_FROM_SOLD_CAR_LIST")) {
            fromSoldCarList = bundle.getBoolean("EXTRA_FROM_SOLD_CAR_LIST", false);
        }
        // Checked last, so a bare id under this key replaces any parcelable car read above with a
        // new CarInfo that holds only that id.
        if (bundle.containsKey("__optimus_car_id")) {
            carInfo = new CarInfo();
            carInfo.id = bundle.getString("__optimus_car_id");
        }
    }

    @Override
    public void initViews(Bundle bundle) {
        // Lets the layout extend under the status bar; each show method then decides whether
        // car_info keeps clear of it.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        carInfoView = findViewById(R.id.car_info);
        presenter = new CarDetailPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        // Relies on carInfo having an id, as isValidLaunch requires; the result arrives later
        // through one of the CarInfoCallback methods below.
        presenter.loadCarInfo(carInfo.id);
        // Runs on every call, so each refresh records another view of the same id.
        FavoriteHost.recordView(carInfo.id);
        Logger.info("optimus", "车源详情，id=" + carInfo.id);
        startLoading(1);
        showLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.optimus__buy_car_detail_activity;
    }

    @Override
    public String getStatName() {
        return "页面：买车－车源详情";
    }

    @Override
    public void onRefreshRequested() {
        initData();
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public boolean usesStateLayout() {
        return true;
    }


    public static void start(Context context, CarInfo carInfo) {
        start(context, carInfo, false);
    }

    public static void start(Context context, CarInfo carInfo, boolean fromSoldCarList) {
        // A null context makes the call a silent no-op.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BuyCarDetailActivity.class);
        Bundle bundle = new Bundle();
        // Without a car, only a URI handled by handleUri can give the page an id.
        if (carInfo != null) {
            bundle.putParcelable("EXTRA_PARCELABLE_CAR_INFO", carInfo);
        }
        bundle.putBoolean("EXTRA_FROM_SOLD_CAR_LIST", fromSoldCarList);
        intent.putExtras(bundle);
        // Android requires the new-task flag when an activity is started from a context that is
        // not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onGetCarInfoError(int errorCode, String message) {
        showError();
        Logger.info("optimus", "车源详情，onGetCarInfoError");
    }

    @Override
    public void onGetCarInfoNetError(String message) {
        // Network errors show the error state, as onGetCarInfoError does.
        showError();
        Logger.info("optimus", "车源详情，onGetCarInfoNetError");
    }

    @Override
    public void showCarInfoFragment(CarInfo carInfo) {
        // Loading ends before the null check, so a null car leaves the page out of loading but
        // with no fragment.
        finishLoading(true);
        Logger.info("optimus", "车源详情，onShowCarInfoFragment");
        if (carInfo == null) {
            return;
        }
        // 保证剩余的View区域扩展铺满状态栏
        carInfoView.setFitsSystemWindows(false);
        carInfoView.setPadding(0, 0, 0, 0);
        ViewCompat.requestApplyInsets(carInfoView);
        setStatusBarColor(Color.TRANSPARENT);
        // Committing on a destroyed fragment manager throws, so the page is left empty instead.
        if (getSupportFragmentManager().isDestroyed()) {
            return;
        }
        BuyCarDetailFragment fragment = BuyCarDetailFragment.newInstance(getIntent().getData(), carInfo, fromSoldCarList);
        // When the fragment reports a status bar change, the posted runnable re-applies the
        // zero-padding, no-fit layout so the content keeps reaching under the status bar.
        fragment.setStatusBarListener(new BuyCarDetailFragment.StatusBarListener() {
            @Override
            public void onStatusBarChanged() {
                ToastUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        carInfoView.setFitsSystemWindows(false);
                        carInfoView.setPadding(0, 0, 0, 0);
                        ViewCompat.requestApplyInsets(carInfoView);
                    }
                });
            }
        });
        // Replacing any earlier fragment in car_info means a refresh swaps in a new fragment
        // rather than stacking one. commitAllowingStateLoss commits even after state is saved, but
        // the change can then be lost on restore.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.car_info, fragment, "car_info_fragment")
                .hide(fragment)
                .show(fragment)
                .commitAllowingStateLoss();
        // Browse history grows only on the native path, not for the web page.
        BrowseHistorySync.getInstance().addBrowseHistory(carInfo);
        Logger.info("optimus", "车源详情，显示BuyCarDetailFragment");
    }

    @Override
    public void showHtml5Fragment(CarInfo carInfo) {
        finishLoading(true);
        Logger.info("optimus", "车源详情，onShowHtml5Fragment");
        if (carInfo == null) {
            return;
        }
        // Opposite of the native path: letting car_info fit system windows keeps the web page
        // below the status bar.
        carInfoView.setFitsSystemWindows(true);
        ViewCompat.requestApplyInsets(carInfoView);
        HtmlExtra.Builder builder = new HtmlExtra.Builder();
        builder.setUrl(carInfo.redirectUrl);
        HtmlFragment htmlFragment = HtmlFragment.newInstance(builder.build());
        if (getSupportFragmentManager().isDestroyed()) {
            return;
        }
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.car_info, htmlFragment, null)
                .commitAllowingStateLoss();
    }

    @Override
    public void handleUri(Uri uri) {
        if (uri == null) {
            return;
        }
        // Only a non-empty id parameter replaces carInfo, so a URI ending in ?id=42 yields a
        // CarInfo with id "42" and no other fields; a URI without an id keeps what parseArguments
        // set.
        String id = uri.getQueryParameter("id");
        if (!StringUtils.isEmpty(id)) {
            carInfo = new CarInfo();
            carInfo.id = id;
        }
    }
}
