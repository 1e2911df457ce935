/*
 * Shown to users who are not logged in; it offers a login button and waits for local broadcasts
 * that report VIP state. The login button goes through LoginHelper.requireLogin. The receiver
 * registered in onCreate reacts to two actions: the non-VIP action, when a user is now logged in,
 * replaces this page with VipCodeActivity using the same styles, and the VIP action just closes
 * it. onDestroy unregisters the same receiver. Every way of closing goes through the overridden
 * finish, which logs whether the user was logged in at that moment.
 */
package cn.callalin.android.qichetoutiao.lib.vip.jiakao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.common.LoginHelper;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.NoSaveStateBaseActivity;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;

public class VipNotLoginActivity extends NoSaveStateBaseActivity implements View.OnClickListener {
    /**
     * Created and registered in onCreate and unregistered in onDestroy; the same instance must be
     * used for both calls.
     */
    public BroadcastReceiver receiver;

    public String carStyle = null;
    public String kemuStyle = null;

    public static void start(String carStyle, String kemuStyle) {
        Intent intent = new Intent(CallalinConfig.getContext(), VipNotLoginActivity.class);
        intent.putExtra("car_style", carStyle);
        intent.putExtra("kemu_style", kemuStyle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CallalinConfig.getContext().startActivity(intent);
    }

    @Override
    public String getStatName() {
        return "VIP未登录页面";
    }

    /**
     * Every close path, whether the back button or a broadcast, passes through here, so the exit
     * is logged as logged-in or not-logged-in before super.finish runs.
     */
    @Override
    public void finish() {
        if (AccountManager.getInstance().getUser() == null) {
            EventUtil.onEvent("参与活动页面未登录退出总PV");
            EventUtil.onEventWhenReady("参与活动页面未登录退出总UV");
        } else {
            EventUtil.onEvent("参与活动页面登录总PV");
            EventUtil.onEventWhenReady("参与活动页面登录总UV");
        }
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toutiao__activity_vip_login);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.vip_login).setOnClickListener(this);

        if (getIntent() != null) {
            carStyle = getIntent().getStringExtra("car_style");
            kemuStyle = getIntent().getStringExtra("kemu_style");
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.callalin.android.qichetoutiao.no_vip_state");
        intentFilter.addAction("cn.callalin.android.qichetoutiao.is_vip_state");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("cn.callalin.android.qichetoutiao.no_vip_state".equals(intent.getAction())) {
                    // This action can arrive while no one is logged in; in that case the page
                    // stays open.
                    if (AccountManager.getInstance().getUser() == null) {
                        // 未登录状态，不处理
                        return;
                    }
                    // 已登录，关闭当前页面，进入验证码页面
                    VipNotLoginActivity.this.finish();
                    // Runs after finish, so by then finish has already logged this exit as a
                    // logged-in exit before the code page is opened.
                    EventUtil.onEvent("获得验证码页面(用户登录)总PV");
                    EventUtil.onEventWhenReady("获得验证码页面(用户登录)总UV");

                    VipCodeActivity.start(carStyle, kemuStyle);
                } else if ("cn.callalin.android.qichetoutiao.is_vip_state".endsWith(intent.getAction())) {
                    // 已是VIP，直接退出当前页面
                    EventUtil.onEvent("参与活动页面退出因为已经VIP状态");
                    VipNotLoginActivity.this.finish();
                }
            }
        };

        // Registered with LocalBroadcastManager, so only broadcasts sent within this app's process
        // reach the receiver.
        LocalBroadcastManager.getInstance(CallalinConfig.getContext()).registerReceiver(receiver, intentFilter);

        adjustImageHeights();

        EventUtil.onEvent("参与活动页面总PV");
        EventUtil.onEventWhenReady("参与活动页面总UV");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(CallalinConfig.getContext()).unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
            return;
        }

        if (id == R.id.vip_login) {
            String name = getResources().getString(R.string.product);
            // Falls back to this class's simple name when the product string resource is empty, so
            // requireLogin always gets a non-empty label.
            name = StringUtils.isEmpty(name) ? VipNotLoginActivity.class.getSimpleName() : name;
            LoginHelper.requireLogin(name);
            EventUtil.onEvent("参与活动-点击登录");
        }
    }

    /**
     * Same sizing as in VipCodeActivity: only images with a fixed positive width get height =
     * width * 276 / 640, so a width of 320 gives 138.
     */
    public final void adjustImageHeights() {
        final View image2 = findViewById(R.id.vip_image2);
        final View image3 = findViewById(R.id.vip_image3);
        ToastUtils.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (image2.getLayoutParams().width > 0) {
                    image2.getLayoutParams().height = image2.getLayoutParams().width * 276 / 640;
                }
                if (image3.getLayoutParams().width > 0) {
                    image3.getLayoutParams().height = image3.getLayoutParams().width * 276 / 640;
                }
            }
        });
    }

}
