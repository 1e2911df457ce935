package cn.callalin.android.saturn.core.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.activity.SaturnActivity;
import cn.callalin.android.saturn.sdk.learn.home.HomeParams;

/**
 * The community's home page: the channel home fragment, given the home parameters.
 */
public class HomeActivity extends SaturnActivity {
    public static final String EXTRA_HOME_PARAMS = "__home_params__";
    public static final String HOME_FRAGMENT = "app.ask.fragment.ChannelHomeFragment";

    public static void start(Context context, HomeParams params) {
        Intent intent = new Intent(context, HomeActivity.class);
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
            // The fragment is named, not linked, so that this page builds apart from the home
            // fragment's own dependencies; its arguments are those of ChannelHomeFragment.newInstance.
            Bundle arguments = new Bundle();
            HomeParams params = (HomeParams) getIntent().getSerializableExtra(EXTRA_HOME_PARAMS);
            if (params != null) {
                arguments.putSerializable(EXTRA_HOME_PARAMS, params);
            }
            Fragment fragment = Fragment.instantiate(this, HOME_FRAGMENT, arguments);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    @Override
    public String getStatName() {
        return "社区首页";
    }
}
