package cn.callalin.android.saturn.core.newly.topic.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.activity.SaturnActivity;

import publish.topic.ask.AskTopicFragment;

/**
 * The community's publish page: a title bar (返回 closes it, 发布 publishes) over the publish
 * fragment, given the publish parameters under "new_topic_params".
 */
public class NewTopicActivity extends SaturnActivity {
    public static final String EXTRA_PARAMS = "new_topic_params";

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
        // the publish pages' title bar over the fragment's frame
        setContentView(R.layout.saturn__owner_new_topic_activity);
        NewTopicParams params = (NewTopicParams) getIntent().getSerializableExtra(EXTRA_PARAMS);
        if (params == null) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putSerializable(EXTRA_PARAMS, params);
            AskTopicFragment fragment = new AskTopicFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().replace(R.id.publish_advance_info, fragment).commit();
        }
        findViewById(R.id.ui_framework__common_title_view_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_public).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AskTopicFragment) getSupportFragmentManager().findFragmentById(R.id.publish_advance_info)).publishTopic();
            }
        });
    }

    @Override
    public String getStatName() {
        return "发帖页";
    }
}
