package cn.callalin.android.saturn.owners.goodattopic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.callalin.android.saturn.core.activity.SaturnBaseTitleActivity;

/**
 * The page where a user picks the topics they are good at answering.
 */
public class GoodAtTopicActivity extends SaturnBaseTitleActivity {
    /** Named, not linked, so that this page builds apart from the fragment's own dependencies. */
    public static final String GOOD_AT_FRAGMENT = "owners.goodat.topic.GoodAtTopicFragment";

    public static Intent buildIntent(Context context) {
        Intent intent = new Intent(context, GoodAtTopicActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void start(Context context) {
        context.startActivity(buildIntent(context));
    }

    public static void launch(Context context) {
        start(context);
    }

    public static void startForResult(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(buildIntent(fragment.getContext()), requestCode);
    }

    @Override
    public String getPageTitle() {
        return "擅长话题";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            setContentFragment(Fragment.instantiate(this, GOOD_AT_FRAGMENT, getIntent().getExtras()));
        }
    }

    @Override
    public String getStatName() {
        return "擅长话题";
    }
}
