package cn.callalin.android.saturn.core.refactor.hot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.saturn.hot.event.EventListFragment;

import cn.callalin.android.saturn.core.activity.SaturnBaseTitleActivity;

/**
 * The hot events page: the event list under a title bar.
 */
public class HotEventsActivity extends SaturnBaseTitleActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, HotEventsActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public String getPageTitle() {
        return "热门活动";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            setContentFragment(new EventListFragment());
        }
    }

    @Override
    public String getStatName() {
        return "热门活动";
    }
}
