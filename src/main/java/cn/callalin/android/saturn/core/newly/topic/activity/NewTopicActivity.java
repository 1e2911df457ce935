package cn.callalin.android.saturn.core.newly.topic.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.activity.SaturnActivity;

/**
 * The community's publish page: the publish fragment, given the publish parameters under
 * "new_topic_params".
 */
public class NewTopicActivity extends SaturnActivity {
    public static final String EXTRA_PARAMS = "new_topic_params";
    /** Named, not linked, so that this page builds apart from the publish fragment's own dependencies. */
    public static final String PUBLISH_FRAGMENT = "publish.topic.ask.AskTopicFragment";

    public static void start(Context context, NewTopicParams params) {
        Intent intent = new Intent(context, NewTopicActivity.class);
        intent.putExtra(EXTRA_PARAMS, params);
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
        NewTopicParams params = (NewTopicParams) getIntent().getSerializableExtra(EXTRA_PARAMS);
        if (params == null) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putSerializable(EXTRA_PARAMS, params);
            Fragment fragment = Fragment.instantiate(this, PUBLISH_FRAGMENT, arguments);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    @Override
    public String getStatName() {
        return "发帖页";
    }
}
