/*
 * Hosts the profile-editing fragment and passes it this activity's intent extras as arguments.
 * onSaveInstanceState always stores replaced as true, so a recreated activity skips the
 * transaction in replaceFragment instead of adding a second fragment over the one the fragment
 * manager restores.
 */
package cn.callalin.android.saturn.core.user.activity;

import android.os.Bundle;

import app.user.profile.UserEditProfileFragment;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.saturn.R;

/**
 * 编辑个人资料
 */
public class EditProfileActivity extends CallalinActivity {

    public boolean replaced;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user__activity_edit_profile);

        // With no saved state, replaced stays false and a fresh fragment is created.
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
        if (!replaced) {
            UserEditProfileFragment fragment = new UserEditProfileFragment();
            fragment.setArguments(getIntent().getExtras());

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.user__edit_base_info, fragment)
                    .commit();

            replaced = true;
        }
    }

    @Override
    public String getStatName() {
        return "编辑个人资料";
    }
}
