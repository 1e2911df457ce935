package cn.callalin.android.jifen.lib.signin;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.signin.ui.SignInFragment;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.jifen.lib.R;

/**
 * 签到: shows the sign-in page; the links of its two bottom buttons come in the intent, as JSON.
 */
public class SignInActivity extends CallalinActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("签到");
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.fragment_container);
        setContentView(content);
        if (savedInstanceState == null) {
            Fragment fragment = new SignInFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(content.getId(), fragment).commit();
        }
    }

    @Override
    public String getStatName() {
        return "签到页";
    }
}
