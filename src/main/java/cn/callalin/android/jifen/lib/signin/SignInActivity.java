package cn.callalin.android.jifen.lib.signin;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.signin.ui.SignInFragment;

import cn.callalin.android.core.config.CallalinActivity;

/**
 * 签到: shows the sign-in page; the links of its two bottom buttons come in the intent, as JSON.
 */
public class SignInActivity extends CallalinActivity {
    private static final String STATE_CONTAINER_ID = "containerId";

    private int containerId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("签到");
        FrameLayout content = new FrameLayout(this);
        containerId = savedInstanceState != null
                ? savedInstanceState.getInt(STATE_CONTAINER_ID, View.NO_ID) : View.NO_ID;
        if (containerId == View.NO_ID) {
            containerId = View.generateViewId();
        }
        content.setId(containerId);
        setContentView(content);
        if (savedInstanceState == null) {
            Fragment fragment = new SignInFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(content.getId(), fragment).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CONTAINER_ID, containerId);
    }

    @Override
    public String getStatName() {
        return "签到页";
    }
}
