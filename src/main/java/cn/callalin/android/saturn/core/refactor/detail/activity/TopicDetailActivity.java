package cn.callalin.android.saturn.core.refactor.detail.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.activity.SaturnActivity;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailParams;

/**
 * A topic's detail page: the topic detail fragment, given the detail parameters.
 */
public class TopicDetailActivity extends SaturnActivity {
    public static final String EXTRA_PARAMS = "__topic_data__";
    public static final String DETAIL_FRAGMENT = "app.saturn.list.TopicDetailFragment";

    public static void start(Context context, TopicDetailParams params) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra(EXTRA_PARAMS, params);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Context context, long topicId) {
        start(context, new TopicDetailParams(topicId, 0L));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.container);
        setContentView(container);
        TopicDetailParams params = (TopicDetailParams) getIntent().getSerializableExtra(EXTRA_PARAMS);
        if (params == null) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            // Named, not linked, so that this page builds apart from the detail fragment's own
            // dependencies; the argument is the one TopicDetailFragment.createArguments writes.
            Bundle arguments = new Bundle();
            arguments.putSerializable(EXTRA_PARAMS, params);
            Fragment fragment = Fragment.instantiate(this, DETAIL_FRAGMENT, arguments);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    @Override
    public String getStatName() {
        return "话题详情";
    }
}
