package app.base.android.saturn.core.user.medal.host;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Hosts {@link MedalHostFragment} for the user named in the launch extras.
 */
public class MedalHostActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            MedalHostFragment fragment = new MedalHostFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
