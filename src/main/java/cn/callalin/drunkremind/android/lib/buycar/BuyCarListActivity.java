/*
 * Screen that hosts the car list fragment, with no toolbar. start and startWithTab pack the
 * filter, an optional tab and the city into intent extras, and parseArguments reads them back with
 * defaults. initViews passes these values to the fragment it adds to the content view. Touch
 * events go to the fragment first. While it intercepts, the normal view tree gets one cancel per
 * gesture and no further events.
 */
package cn.callalin.drunkremind.android.lib.buycar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;

import app.core.util.StringUtils;
import app.buycar.filter.BuyCarListFragment;

import cn.callalin.android.optimus.lib.R;
import cn.callalin.drunkremind.android.lib.base.BaseActivity;

/**
 * 买车列表页
 */
public class BuyCarListActivity extends BaseActivity {
    private static final String KEY_FILTER_PARAM = "filter_param";

    private static final String KEY_SHOW_FILTER_TAB = "show_filter_tab";
    private static final String KEY_CITY_CODE = "city_code";
    private static final String KEY_CITY_NAME = "city_name";

    public BuyCarListFragment listFragment;
    public FilterParam filterParam;
    public String cityCode;
    public String cityName;
    /**
     * -1 means no tab; it stays -1 when the intent has no extras, because BaseActivity then skips
     * parseArguments.
     */
    public int filterTab = -1;
    /**
     * Whether the cancel for the current gesture has already been dispatched; reset on each
     * ACTION_DOWN.
     */
    public boolean cancelSent;

    /**
     * Passes tab -1, which startWithTab leaves out of the intent.
     */
    public static void start(final Context context, final FilterParam filterParam, final String cityCode,String cityName) {
        startWithTab(context, filterParam, -1, cityCode,cityName);
    }

    @Override
    public int getLayoutId() {
        return R.layout.optimus__car_list_activity;
    }

    @Override
    public void parseArguments(Bundle bundle) {
        // Missing keys give null for the filter and city and -1 for the tab.
        filterParam = bundle.getParcelable(KEY_FILTER_PARAM);
        cityCode = bundle.getString(KEY_CITY_CODE, null);
        cityName = bundle.getString(KEY_CITY_NAME, null);
        filterTab = bundle.getInt(KEY_SHOW_FILTER_TAB, -1);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        listFragment = BuyCarListFragment.newInstance(filterParam, filterTab, cityCode,cityName);
        // commitAllowingStateLoss commits even after the activity state has been saved, where
        // commit would throw.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.contentView, listFragment)
                .hide(listFragment)
                .show(listFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void initData() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (listFragment == null) {
            return super.dispatchTouchEvent(ev);
        } else {
            // Example: DOWN not intercepted is dispatched normally. A MOVE the fragment intercepts
            // sends one CANCEL copy to the views and sets cancelSent. Later intercepted MOVEs just
            // return true.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                cancelSent = false;
            }
            boolean intercept = listFragment.interceptTouchEvent(ev);
            if (intercept) {
                if (!cancelSent) {
                    // 被拦截时只发送一次CANCEL事件，终止后续事件
                    ev = MotionEvent.obtain(ev);
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(ev);
                    cancelSent = true;
                }
                return true;
            }
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public String getStatName() {
        // Also used as the window title through setupContent.
        return "车辆列表页";
    }

    /**
     * 也提供直接启动 [筛选器指定类型] 的方法
     */
    public static void startWithTab(Context context,
                                    FilterParam filterParam,
                                    int showFilterTab,
                                    String cityCode,
                                    String cityName) {
        Intent intent = new Intent(context, BuyCarListActivity.class);
        if (filterParam != null) {
            intent.putExtra(KEY_FILTER_PARAM, (Parcelable) filterParam);
        }
        // City is stored only when both code and name are non-empty, so the screen receives both
        // or neither.
        if (StringUtils.isNotEmpty(cityCode) && StringUtils.isNotEmpty(cityName)){
            intent.putExtra(KEY_CITY_CODE, cityCode);
            intent.putExtra(KEY_CITY_NAME, cityName);
        }
        // Only tabs 0 to 3 are passed; any other value leaves the fragment with -1.
        if (showFilterTab >= 0 && showFilterTab <= 3) {
            intent.putExtra(KEY_SHOW_FILTER_TAB, showFilterTab);
        }
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
