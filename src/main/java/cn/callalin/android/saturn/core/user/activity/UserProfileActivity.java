/*
 * Opens the personal home page. start merges the optional show and edit configs into one Bundle of
 * extras, and onCreate passes those extras to a UserCenterFragment placed in user__container.
 * replaced is saved as true on every onSaveInstanceState, so a recreated activity does not add a
 * second fragment. Like the avatar page, the layout is drawn behind the status bar.
 */
package cn.callalin.android.saturn.core.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.user.profile.UserCenterFragment;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.sdk.model.EditUserProfileConfig;
import cn.callalin.android.saturn.sdk.model.ShowUserProfileConfig;

/**
 * 个人首页
 */
public class UserProfileActivity extends CallalinActivity {

    public boolean replaced;

    public static void start(Context context,
                             final ShowUserProfileConfig showProfileConfig,
                             EditUserProfileConfig editProfileConfig) {

        // The show config is merged first and the edit config second, so if both contain the same
        // key, the edit config's value is kept.
        Bundle args = new Bundle();

        if (showProfileConfig != null) {
            args.putAll(showProfileConfig.toBundle());
        }
        if (editProfileConfig != null) {
            args.putAll(editProfileConfig.toBundle());
        }

        // A null context falls back to the one from CallalinConfig.
        if (context == null) {
            context = CallalinConfig.getContext();
        }
        Intent intent = new Intent(context, UserProfileActivity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, otherwise Android rejects the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtras(args);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user__activity_profile);

        if (savedInstanceState != null) {
            replaced = savedInstanceState.getBoolean("replace");
        }

        replaceFragment();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("replace", true);
    }

    public final void replaceFragment() {
        // On a fresh start replaced is false, so the fragment is created with the merged extras
        // from start as its arguments.
        if (!replaced) {
            UserCenterFragment fragment = new UserCenterFragment();
            fragment.setArguments(getIntent().getExtras());

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.user__container, fragment)
                    .commit();

            replaced = true;
        }
    }

    @Override
    public String getStatName() {
        return "个人中心页";
    }
}
