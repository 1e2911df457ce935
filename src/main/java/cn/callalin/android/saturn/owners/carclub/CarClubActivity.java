package cn.callalin.android.saturn.owners.carclub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.callalin.android.saturn.core.activity.SaturnBaseTitleActivity;

/**
 * The car clubs page: the user's clubs and all clubs, in tabs, for browsing (not for picking).
 */
public class CarClubActivity extends SaturnBaseTitleActivity {
    /** Named, not linked, so that this page builds apart from the tabs' own dependencies. */
    public static final String CAR_CLUB_TABS_FRAGMENT = "cn.callalin.android.saturn.owners.carclub.list.MoreCarClubFragment";

    public static void start(Context context) {
        Intent intent = new Intent(context, CarClubActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public String getPageTitle() {
        return "车友会";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putBoolean("key.isSelect", false);
            setContentFragment(Fragment.instantiate(this, CAR_CLUB_TABS_FRAGMENT, arguments));
        }
    }

    @Override
    public String getStatName() {
        return "车友会";
    }
}
