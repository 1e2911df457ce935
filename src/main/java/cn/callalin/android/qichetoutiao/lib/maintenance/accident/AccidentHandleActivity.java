/*
 * Drives an accident-assistance screen that shows the current location, a horizontal strip of
 * emergency phone rows, a grid of remote menu items and a flashlight toggle. onCreate wires the
 * views, checks or requests fine-location permission and calls loadData. loadData runs
 * PhoneDataTask, which fetches the full phone list and the menu in the background, stores the
 * phones in the PhoneDataManager singleton and hands both lists to showContent. Phone rows are
 * rebuilt from that singleton's cache by refreshPhoneList, and the city picker, number picker and
 * settings screen report back through onActivityResult, which edits the cache and the adapter rows
 * and then saves the cache. The flashlight uses CameraManager from API 23 on and the legacy Camera
 * below it, and both paths keep flashOn in step with the button's look.
 */
package cn.callalin.android.qichetoutiao.lib.maintenance.accident;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.util.ScreenUtils;
import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.ToastUtils;
import app.core.util.PermissionUtils;
import app.core.util.StringUtils;
import app.core.httpclient.api.ApiExecutor;
import app.sdk.android.core.net.callback.ActivityApiTask;
import app.core.location.LocationInfo;
import app.permission.callback.PermissionsResultListener;
import app.permission.callback.BooleanCallback;
import app.permission.dialog.PermissionGuideDialog;
import maintenance.plan.ProblemMenuApi;
import maintenance.accident.AccidentMenuAdapter;
import vendor.sdk.app.news.lib.maintenance.accident.AccidentPhoneAdapter;
import maintenance.accident.AllPhoneListApi;
import maintenance.accident.MenuItemDecoration;
import vendor.sdk.app.news.lib.maintenance.accident.PhoneDataManager;
import app.common.ArticleNavigator;
import vendor.sdk.app.news.lib.util.StatusBarChecker;
import vendor.sdk.base.ui.toast.Toaster;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.location.LocationUtils;
import cn.callalin.android.core.permission.model.PermissionGuideModel;
import cn.callalin.android.core.permission.model.PermissionModel;
import cn.callalin.android.core.permission.model.PermissionsResult;
import cn.callalin.android.core.permission.mvp.PermissionItemModel;
import cn.callalin.android.qichetoutiao.lib.NoSaveStateBaseActivity;
import cn.callalin.android.qichetoutiao.lib.QCConst;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.maintenance.RemoteMenuData;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;
import cn.callalin.android.selectcity.SelectCityStartupActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 事故处理
 */
public class AccidentHandleActivity extends NoSaveStateBaseActivity implements View.OnClickListener {

    public LinearLayout rootLayout;
    public LinearLayout realContentLayout;
    /**
     * loadingView, netErrorView, emptyView and realContentLayout are switched between loading,
     * error, empty and content states. The loading view is made visible in onCreate and stays up
     * until showContent or onApiFailure hides it.
     */
    public RelativeLayout loadingView;
    public FrameLayout netErrorView;

    public TextView locationText;
    public RelativeLayout emptyView;
    public ImageButton backButton;
    public ImageButton rightButton;

    public RecyclerView phoneRecyclerView;
    /**
     * refreshPhoneList clears and refills this same list rather than replacing it, and it is the
     * list given to the adapter on the first build.
     */
    public List<AccidentPhoneItem> phoneItems;
    public AccidentPhoneAdapter phoneAdapter;

    public RecyclerView accidentRecyclerView;
    /**
     * showContent clears and refills this list, then sets a new AccidentMenuAdapter over it each
     * time data arrives.
     */
    public List<RemoteMenuData> menuItems;
    public AccidentMenuAdapter accidentAdapter;

    public ImageView lightImage;
    public TextView lightText;

    /**
     * Fetched lazily by setTorch on first use, so it is only obtained on API 23 and above.
     */
    public CameraManager cameraManager;
    /**
     * setTorchLegacy returns early when this already matches the request. Both torch methods
     * change it only after the hardware call succeeds, and releaseCamera resets it to false.
     */
    public boolean flashOn = false;

    /**
     * Set to true once fine location is known to be granted. onResume reads it to refresh the
     * location when the permission was granted later, for example from system settings.
     */
    public boolean locationGranted = false;
    /**
     * Legacy camera opened by setTorchLegacy and kept open while the torch is in use. It is
     * released and cleared by releaseCamera on pause or destroy, and by setTorchLegacy when a call
     * fails.
     */
    public Camera camera = null;

    /**
     * Starts the screen from the current foreground activity when there is one. Otherwise it uses
     * the application context, which needs FLAG_ACTIVITY_NEW_TASK because that context is not an
     * activity.
     */
    public static void launch() {
        Activity activity = CallalinConfig.getCurrentActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, AccidentHandleActivity.class));
        } else {
            Intent intent = new Intent(CallalinConfig.getContext(), AccidentHandleActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CallalinConfig.getContext().startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toutiao__activity_accident_handle);

        setStatusBarColor(getResources().getColor(R.color.toutiao__news_home_page_title_bar_bg));
        if (StatusBarChecker.isSupported()) {
            // The status-bar mode change is posted to the UI thread and skipped if the activity is
            // already finishing or destroyed by the time the post runs.
            ToastUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyedOrFinishing()) {
                        return;
                    }
                    ScreenUtils.applyStatusBarMode(false, AccidentHandleActivity.this);
                }
            });
        }

        rootLayout = (LinearLayout) findViewById(R.id.root_layout_accident_handle);
        // Called only after rootLayout is assigned, because the deferred layout callback reads
        // that field.
        applyStatusBarMargin();

        locationText = (TextView) findViewById(R.id.tv_location);
        findViewById(R.id.img_location).setOnClickListener(this);
        locationText.setOnClickListener(this);

        emptyView = (RelativeLayout) findViewById(R.id.empty_view);
        loadingView = (RelativeLayout) findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);
        netErrorView = (FrameLayout) findViewById(R.id.net_error_view);
        netErrorView.setOnClickListener(this);
        realContentLayout = (LinearLayout) findViewById(R.id.layout_real_content);

        backButton = (ImageButton) findViewById(R.id.btn_left_back);
        backButton.setOnClickListener(this);
        rightButton = (ImageButton) findViewById(R.id.btn_right_btn);
        rightButton.setOnClickListener(this);
        lightImage = (ImageView) findViewById(R.id.img_light);
        lightText = (TextView) findViewById(R.id.tv_light);

        findViewById(R.id.accident_menu_1).setOnClickListener(this);
        findViewById(R.id.accident_menu_2).setOnClickListener(this);

        phoneRecyclerView = (RecyclerView) findViewById(R.id.phone_recycler_view);
        phoneRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        accidentRecyclerView = (RecyclerView) findViewById(R.id.accident_recycler_view);
        // The menu grid has four columns per row.
        accidentRecyclerView.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        accidentRecyclerView.addItemDecoration(new MenuItemDecoration(this));

        phoneItems = new ArrayList<>();
        menuItems = new ArrayList<>();

        // Fills the label at once from the last known fix, joining province, city and district
        // with no separator, so the screen is not blank while updateLocation waits for a fresh
        // fix.
        LocationInfo locationInfo = LocationUtils.getLastLocation();
        if (locationInfo != null) {
            locationText.setText(locationInfo.getProvince() + locationInfo.getCity() + locationInfo.getDistrict());
        } else {
            locationText.setText("无法获取定位");
        }
        // If the permission is already held, the location is refreshed right away. Otherwise the
        // request result decides: a grant refreshes the location, a denial with
        // getShouldShowRequest true only shows a toast, and a denial with it false opens a guide
        // dialog whose accept button goes to the app settings.
        if (PermissionUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            locationGranted = true;
            updateLocation();
        } else {
            PermissionUtils.requestPermissions(this, new PermissionsResultListener() {
                @Override
                public void permissionsResult(PermissionsResult permissions) {
                    // Only the first result entry is read, since exactly one permission is
                    // requested.
                    if (permissions == null || CollectionUtils.isEmpty(permissions.getList())) {
                        return;
                    }

                    PermissionModel model = permissions.getList().get(0);
                    if (model == null) {
                        return;
                    }
                    if (model.getGranted()) {
                        locationGranted = true;
                        updateLocation();
                    } else {
                        if (model.getShouldShowRequest()) {
                            locationGranted = false;
                            ToastUtils.showToast("获取当前位置需要定位权限");
                        } else {
                            locationGranted = false;
                            List<PermissionItemModel> permissionItemModels = new ArrayList<>();
                            permissionItemModels.add(new PermissionItemModel(
                                    "定位权限",
                                    "获取您当前的精确位置，以便确定事故地点",
                                    0
                            ));
                            PermissionGuideModel permissionGuideModel = new PermissionGuideModel(
                                    "温馨提示",
                                    "获取当前位置需要开启以下权限",
                                    "去开启权限",
                                    permissionItemModels,
                                    true);

                            // Accepting the dialog sends the user to settings. Coming back from
                            // there is handled by onResume, not by this callback.
                            PermissionGuideDialog.showGuide(getSupportFragmentManager(), permissionGuideModel, new BooleanCallback() {
                                @Override
                                public void onResult(boolean accept) {
                                    if (accept) {
                                        PermissionUtils.openSettings(AccidentHandleActivity.this);
                                    }
                                }
                            });
                        }
                    }
                }
            }, Manifest.permission.ACCESS_FINE_LOCATION);
        }

        // Loading starts right away without waiting for the permission result, which arrives later
        // through the listener.
        loadData();
        EventUtil.onEvent("事故处理-页面pv");
    }

    /**
     * Called from onCreate and again from the error view's click handler as a retry.
     */
    public final void loadData() {
        ApiExecutor.execute(new PhoneDataTask(this));
    }

    /**
     * Waits for the decor view's first global layout, then posts work to the UI thread. That work
     * turns off fitsSystemWindows and, when the status bar is translucent, pushes rootLayout down
     * by the status-bar height. The margin is applied only when rootLayout's parent gives it
     * FrameLayout params.
     */
    public final void applyStatusBarMargin() {
        final ViewTreeObserver vto = getWindow().getDecorView().getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final ViewTreeObserver obs = getWindow().getDecorView().getViewTreeObserver();
                // Removing the listener first means the margin is added once, not again on every
                // later layout pass.
                obs.removeOnGlobalLayoutListener(this);

                ToastUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setFitsSystemWindow(false);
                        if (QCConst.translucentStatusBar) {
                            ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
                            if (params instanceof FrameLayout.LayoutParams) {
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) params;
                                layoutParams.setMargins(0, ScreenUtils.getStatusBarHeight(), 0, 0);
                                rootLayout.setLayoutParams(layoutParams);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Turns the torch on or off through the old Camera API. The default camera is opened on first
     * use and kept in the camera field. The preview is started when turning on and stopped when
     * turning off. On any exception it shows a toast and releases the camera, leaving flashOn and
     * the button look unchanged.
     */
    public final void setTorchLegacy(boolean turnOn) {
        // A request for the state already in place does nothing, so the camera is not opened
        // needlessly.
        if (flashOn == turnOn) {
            return;
        }
        try {
            if (camera == null) {
                camera = Camera.open();
            }
            Camera.Parameters parameters = camera.getParameters();
            if (turnOn) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
                camera.startPreview();
            } else {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
                camera.stopPreview();
            }
            // Reached only after setParameters and the preview call have both returned without
            // throwing.
            flashOn = turnOn;

            if (turnOn) {
                lightImage.setImageResource(R.drawable.accident_light_on);
                // The lit state uses the ARGB colour 0xFFF5A623, and the off state goes back to
                // opaque white, 0xFFFFFFFF.
                lightText.setTextColor(0xFFF5A623);
            } else {
                lightImage.setImageResource(R.drawable.accident_light);
                lightText.setTextColor(0xFFFFFFFF);
            }
            return;
        } catch (Exception e) {
            Logger.log("", e.getMessage());
            ToastUtils.showToast("抱歉, 找不到可用的手电筒");
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    }

    /**
     * Switches the torch through CameraManager.setTorchMode, which needs no open camera and is
     * available from API 23. The camera id list is fetched only so that each id can be logged, and
     * a failure there is just logged.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public final void setTorch(boolean turnOn) {
        if (cameraManager == null) {
            cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
        }
        try {
            String[] list = cameraManager.getCameraIdList();
            for (String id : list) {
                Log.d("List", id);
            }
        } catch (CameraAccessException e) {
            Log.e("error", e.getMessage());
        }
        // try camera "1" first, fall back to camera "0"
        try {
            cameraManager.setTorchMode("1", turnOn);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            try {
                cameraManager.setTorchMode("0", turnOn);
            } catch (Throwable throwable2) {
                throwable2.printStackTrace();
                // Returning here skips the state and icon update below, so the button keeps
                // showing its previous state.
                return;
            }
        }

        // Updated only when one of the setTorchMode calls above succeeded.
        flashOn = turnOn;
        if (turnOn) {
            lightImage.setImageResource(R.drawable.accident_light_on);
            lightText.setTextColor(0xFFF5A623);
        } else {
            lightImage.setImageResource(R.drawable.accident_light);
            lightText.setTextColor(0xFFFFFFFF);
        }
    }

    /**
     * Requests a fresh fix on a background executor with a limit of 10 * 1000L, which is 10,000
     * ms. The result is then posted to the UI thread, where a null result shows a failure label.
     * Nothing is updated once the activity is destroyed.
     */
    public final void updateLocation() {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                final LocationInfo locationInfo = LocationUtils.requestLocation(10 * 1000L);
                ToastUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed()) {
                            return;
                        }
                        if (locationInfo != null) {
                            locationText.setText(locationInfo.getProvince() + locationInfo.getCity() + locationInfo.getDistrict());
                        } else {
                            locationText.setText("定位失败");
                        }
                    }
                });
            }
        });
    }

    /**
     * Releases the legacy camera first, then on API 23 and above turns the CameraManager torch off
     * if flashOn is still true. releaseCamera clears flashOn only when a legacy camera is held, so
     * the second step acts on the CameraManager path.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseCamera();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && flashOn) {
            setTorch(false);
        }
    }

    /**
     * Releasing on every pause frees a legacy camera, so a torch started through setTorchLegacy
     * goes off when the screen is left.
     */
    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();
    }

    /**
     * Covers a grant made outside the permission callback: the permission is now held while
     * locationGranted is still false, so the location is refreshed. This check leaves
     * locationGranted as it is, so each resume repeats the refresh while the flag stays false.
     */
    @Override
    public void onResume() {
        super.onResume();
        setFitsSystemWindow(false);

        if (!locationGranted &&
                PermissionUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            updateLocation();
        }
    }

    /**
     * Switches the flash mode off, resets flashOn and the button look, then releases and clears
     * the camera. When no legacy camera is held it does nothing, which lets it run on every pause
     * and destroy.
     */
    public final void releaseCamera() {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            flashOn = false;
            lightImage.setImageResource(R.drawable.accident_light);
            lightText.setTextColor(0xFFFFFFFF);

            camera.release();
            camera = null;
        }
    }

    /**
     * Acts only on RESULT_OK. Code 10000 comes from the city picker, 10001 carries a chosen number
     * for one row label, and 10002 comes from PhoneSettingActivity. Every RESULT_OK result ends by
     * saving the PhoneDataManager cache, unless the 10000 branch rejects the city and returns
     * first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10000) {
                String changeCityCode = data.getStringExtra("RESULT_CITY_CODE");

                AccidentPhoneItem accidentPhoneItem = null;
                AccidentPhoneItem speedPhoneItem = null;
                accidentPhoneItem = PhoneDataManager.getInstance().findPhone(changeCityCode, "事故报案");
                speedPhoneItem = PhoneDataManager.getInstance().findPhone(changeCityCode, "高速报案");

                // If the chosen city has neither an accident nor a highway number, it is rejected
                // before the cache is touched or saved.
                if (accidentPhoneItem == null && speedPhoneItem == null) {
                    Toaster.show("找不到此城市的号码");
                    return;
                }

                PhoneDataManager.getInstance().cache.selectCityCode = changeCityCode;
                PhoneDataManager.getInstance().cache.selectCityName = data.getStringExtra("RESULT_CITY_NAME");
                PhoneDataManager.getInstance().cache.selectCityProvince = data.getStringExtra("RESULT_PROVINCE_NAME");

                // The label is the province followed by the city name. The province is dropped
                // when it equals "000000", so only the city name shows in that case.
                locationText.setText(
                        ("000000".equals(PhoneDataManager.getInstance().cache.selectCityProvince) ? "" : PhoneDataManager.getInstance().cache.selectCityProvince) +
                                PhoneDataManager.getInstance().cache.selectCityName);

                // Only numbers that were actually found replace cached ones. For example, a city
                // with only an accident number keeps the earlier highway number.
                if (accidentPhoneItem != null) {
                    PhoneDataManager.getInstance().cache.phoneAccident = accidentPhoneItem.phone;
                    PhoneDataManager.getInstance().cache.setPhone("事故报案", accidentPhoneItem.phone);
                }
                if (speedPhoneItem != null) {
                    PhoneDataManager.getInstance().cache.phoneSpeed = speedPhoneItem.phone;
                    PhoneDataManager.getInstance().cache.setPhone("高速报案", speedPhoneItem.phone);
                }

                // Patches the matching adapter rows in place by label instead of rebuilding the
                // list. The loop condition also stops at once when no adapter exists yet.
                for (int i = 0; phoneAdapter != null && i < phoneAdapter.getItems().size(); i++) {
                    if (phoneAdapter.getItems().get(i).name.equals("事故报案")) {
                        if (accidentPhoneItem != null) {
                            phoneAdapter.getItems().get(i).phone = accidentPhoneItem.phone;
                        }
                    } else if (phoneAdapter.getItems().get(i).name.equals("高速报案")) {
                        if (speedPhoneItem != null) {
                            phoneAdapter.getItems().get(i).phone = speedPhoneItem.phone;
                        }
                    }
                }
                if (phoneAdapter != null) {
                    phoneAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == 10001) {
                // type is a row label. The first row with that name gets the new number, and the
                // cache is updated under the same label.
                String type = data.getStringExtra("type");
                AccidentPhoneItem item = (AccidentPhoneItem) data.getSerializableExtra("selectPhone");
                if (item != null) {
                    for (int i = 0; i < phoneAdapter.getItems().size(); i++) {
                        if (phoneAdapter.getItems().get(i).name.equals(type)) {
                            phoneAdapter.getItems().get(i).phone = item.phone;
                            phoneAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    PhoneDataManager.getInstance().cache.setPhone(type, item.phone);
                }
            } else if (requestCode == 10002) {
                // After the settings screen returns, all rows are rebuilt from the cache.
                refreshPhoneList();
            }
            PhoneDataManager.getInstance().save();
        }
    }

    /**
     * Rebuilds seven rows in a fixed order. The first five take cached numbers, each falling back
     * to "未设置" when the cache is null or the number is empty. The last two are the fixed numbers
     * 120 and 119 and cannot be edited. A row is editable only when PhoneDataManager has a
     * non-empty candidate list for its label. The adapter is created on the first call and only
     * notified after that.
     */
    public final void refreshPhoneList() {
        phoneItems.clear();

        AccidentPhoneItem accidentPhoneItem = new AccidentPhoneItem();
        String accidentPhone = "未设置";
        // The cache is null-checked before each read, so a missing cache gives the placeholder
        // instead of failing.
        if (PhoneDataManager.getInstance().cache != null &&
                !StringUtils.isEmpty(PhoneDataManager.getInstance().cache.phoneAccident)) {
            accidentPhone = PhoneDataManager.getInstance().cache.phoneAccident;
        }
        accidentPhoneItem.phone = accidentPhone;
        accidentPhoneItem.name = "事故报案";
        accidentPhoneItem.editEnable = !CollectionUtils.isEmpty(PhoneDataManager.getInstance().getPhones("事故报案"));
        phoneItems.add(accidentPhoneItem);

        accidentPhoneItem = new AccidentPhoneItem();
        accidentPhone = "未设置";
        if (PhoneDataManager.getInstance().cache != null &&
                !StringUtils.isEmpty(PhoneDataManager.getInstance().cache.phoneInsurance)) {
            accidentPhone = PhoneDataManager.getInstance().cache.phoneInsurance;
        }
        accidentPhoneItem.phone = accidentPhone;
        accidentPhoneItem.name = "保险报案";
        accidentPhoneItem.editEnable = !CollectionUtils.isEmpty(PhoneDataManager.getInstance().getPhones("保险报案"));
        phoneItems.add(accidentPhoneItem);

        accidentPhoneItem = new AccidentPhoneItem();
        accidentPhone = "未设置";
        if (PhoneDataManager.getInstance().cache != null &&
                !StringUtils.isEmpty(PhoneDataManager.getInstance().cache.phoneSpeed)) {
            accidentPhone = PhoneDataManager.getInstance().cache.phoneSpeed;
        }
        accidentPhoneItem.phone = accidentPhone;
        accidentPhoneItem.name = "高速报案";
        accidentPhoneItem.editEnable = !CollectionUtils.isEmpty(PhoneDataManager.getInstance().getPhones("高速报案"));
        phoneItems.add(accidentPhoneItem);

        accidentPhoneItem = new AccidentPhoneItem();
        accidentPhone = "未设置";
        if (PhoneDataManager.getInstance().cache != null &&
                !StringUtils.isEmpty(PhoneDataManager.getInstance().cache.phoneRescue)) {
            accidentPhone = PhoneDataManager.getInstance().cache.phoneRescue;
        }
        accidentPhoneItem.phone = accidentPhone;
        accidentPhoneItem.name = "救援公司";
        accidentPhoneItem.editEnable = !CollectionUtils.isEmpty(PhoneDataManager.getInstance().getPhones("救援公司"));
        phoneItems.add(accidentPhoneItem);

        accidentPhoneItem = new AccidentPhoneItem();
        accidentPhone = "未设置";
        if (PhoneDataManager.getInstance().cache != null &&
                !StringUtils.isEmpty(PhoneDataManager.getInstance().cache.phoneBrand)) {
            accidentPhone = PhoneDataManager.getInstance().cache.phoneBrand;
        }
        accidentPhoneItem.phone = accidentPhone;
        accidentPhoneItem.name = "品牌售后";
        accidentPhoneItem.editEnable = !CollectionUtils.isEmpty(PhoneDataManager.getInstance().getPhones("品牌售后"));
        phoneItems.add(accidentPhoneItem);

        accidentPhoneItem = new AccidentPhoneItem();
        accidentPhoneItem.phone = "120";
        accidentPhoneItem.name = "医疗救援";
        accidentPhoneItem.editEnable = false;
        phoneItems.add(accidentPhoneItem);

        accidentPhoneItem = new AccidentPhoneItem();
        accidentPhoneItem.phone = "119";
        accidentPhoneItem.name = "消防救援";
        accidentPhoneItem.editEnable = false;
        phoneItems.add(accidentPhoneItem);

        if (phoneRecyclerView.getAdapter() == null) {
            phoneAdapter = new AccidentPhoneAdapter(phoneItems);
            phoneRecyclerView.setAdapter(phoneAdapter);
        } else {
            phoneAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Background task bound to the activity. request runs both API calls in sequence and packs the
     * results into a two-slot array, with phones at index 0 and the menu at index 1. onApiSuccess
     * unpacks them in the same order for showContent.
     */
    public static class PhoneDataTask extends ActivityApiTask<AccidentHandleActivity, Object[]> {
        public PhoneDataTask(AccidentHandleActivity activity) {
            super(activity);
        }

        @Override
        public void onApiSuccess(Object[] data) {
            get().showContent((List<AllPhoneListData>) data[0], (List<RemoteMenuData>) data[1]);
        }

        @Override
        public void onApiFailure(Exception error) {
            // The failure is passed to the activity so the error view replaces the loading view.
            super.onApiFailure(error);
            get().onApiFailure(error);
        }

        @Override
        public void onApiFinished() {
            super.onApiFinished();
        }

        @Override
        public void onApiStarted() {
            super.onApiStarted();
        }


        /**
         * The phone list is stored in PhoneDataManager before the menu call, so refreshPhoneList
         * and the city lookup can read it. If the menu call then throws, the phones stay stored
         * while the failure path runs.
         */
        @Override
        public Object[] request() throws Exception {
            AllPhoneListApi allPhoneListApi = new AllPhoneListApi();
            Object[] dataList = new Object[2];
            dataList[0] = allPhoneListApi.loadAllPhones();
            PhoneDataManager.getInstance().setAllPhones((List<AllPhoneListData>) dataList[0]);

            ProblemMenuApi problemMenuApi = new ProblemMenuApi();
            // The menu is requested with the fixed id 309L.
            dataList[1] = problemMenuApi.loadProblemMenu(309L);
            return dataList;
        }

    }

    /**
     * An empty phone list makes the strip INVISIBLE, which keeps its space, and leaves the rows
     * unbuilt. Otherwise the rows come from the PhoneDataManager cache, not from phoneListData
     * itself. An empty menu shows the empty view; otherwise a new menu adapter is set and the
     * content layout is shown. Both menu branches hide the loading view.
     */
    public void showContent(List<AllPhoneListData> phoneListData, List<RemoteMenuData> menuListData) {

        if(CollectionUtils.isEmpty(phoneListData)) {
            phoneRecyclerView.setVisibility(View.INVISIBLE);
        } else {
            refreshPhoneList();
        }
        if (CollectionUtils.isEmpty(menuListData)) {
            emptyView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        } else {
            menuItems.clear();
            menuItems.addAll(menuListData);
            accidentAdapter = new AccidentMenuAdapter(menuItems);
            accidentRecyclerView.setAdapter(accidentAdapter);
            realContentLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Called by PhoneDataTask on failure. The error view it reveals is clickable and retries
     * through loadData.
     */
    public void onApiFailure(Exception error) {
        loadingView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * accident_menu_1 opens article 495184L, and accident_menu_2 toggles the torch through the
     * method for the running API level. The location text or icon opens the city picker with
     * request code 10000, with its location dialog and whole-country option off. The right title
     * button opens phone settings with code 10002.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibtn_right) {
            ToastUtils.showToast("设置号码");
        } else if (v.getId() == R.id.btn_left_back) {
            onBackPressed();
        } else if (v.getId() == R.id.btn_right_btn) {
            PhoneSettingActivity.launchForResult(this, 10002);
        } else if (v.getId() == R.id.accident_menu_1) {
            ArticleNavigator.open(this, 495184L, 0, 0, "0");
        } else if (v.getId() == R.id.accident_menu_2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setTorch(!flashOn);
            } else {
                setTorchLegacy(!flashOn);
            }
        } else if (v.getId() == R.id.net_error_view) {
            // Retry shows the loading view again and hides the error view before reloading,
            // matching the state set in onCreate.
            loadingView.setVisibility(View.VISIBLE);
            netErrorView.setVisibility(View.GONE);
            loadData();
        } else if (v.getId() == R.id.tv_location
                || v.getId() == R.id.img_location) {
            Intent intent = new Intent(this, SelectCityStartupActivity.class);
            intent.putExtra("EXTRA_SHOW_LOCATION_DIALOG", false);
            intent.putExtra("EXTRA_SHOW_WHOLE_COUNTRY", false);
            startActivityForResult(intent, 10000);
        }
    }

    @Override
    public String getStatName() {
        return "事故处理";
    }
}
