package cn.callalin.android.saturn.owners.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.common.SaturnBaseActivity;
import cn.callalin.android.saturn.sdk.learn.home.HomeParams;

/**
 * The car owners' community home page: the owner home fragment with its back button shown.
 */
public class CarOwnerHomeActivity extends SaturnBaseActivity {
    public static final String EXTRA_HOME_PARAMS = "__home_params__";
    public static final String HOME_FRAGMENT = "app.saturn.owner.home.OwnerHomeFragment";

    public static void start(Context context, HomeParams params) {
        Intent intent = new Intent(context, CarOwnerHomeActivity.class);
        intent.putExtra(EXTRA_HOME_PARAMS, params);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (params != null && params.isClearTop()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.container);
        setContentView(container);
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putBoolean("extra_show_back", true);
            arguments.putSerializable(EXTRA_HOME_PARAMS, getIntent().getSerializableExtra(EXTRA_HOME_PARAMS));
            // Named, not linked, so that this page builds apart from the home fragment's own
            // dependencies.
            Fragment fragment = Fragment.instantiate(this, HOME_FRAGMENT, arguments);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    @Override
    public String getStatName() {
        return "车主社区首页";
    }
}
