package cn.callalin.android.saturn.core.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import app.ask.fragment.ChannelHomeFragment;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.activity.SaturnActivity;
import cn.callalin.android.saturn.sdk.learn.home.HomeParams;

/**
 * The community's home page: the channel home fragment, given the home parameters.
 */
public class HomeActivity extends SaturnActivity {
    public static final String EXTRA_HOME_PARAMS = "__home_params__";

    public static void start(Context context, HomeParams params) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(EXTRA_HOME_PARAMS, params);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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
            HomeParams params = (HomeParams) getIntent().getSerializableExtra(EXTRA_HOME_PARAMS);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, ChannelHomeFragment.newInstance(this, params))
                    .commit();
        }
    }

    @Override
    public String getStatName() {
        return "社区首页";
    }
}
