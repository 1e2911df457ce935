package cn.callalin.android.comment.reform.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.callalin.android.comment.reform.detail.CommentDetailConfig;
import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.config.CallalinConfig;

import comment.detail.CommentDetailFragment;

/**
 * The detail page of one comment: the comment and its replies, in a CommentDetailFragment.
 */
public class CommentDetailActivity extends CallalinActivity {
    public static final String EXTRA_DETAIL_CONFIG = "__comment_detail_config_";

    public static void launch(CommentDetailConfig detailConfig) {
        Context context = CallalinConfig.getCurrentActivity();
        if (context == null) {
            context = CallalinConfig.getContext();
        }
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra(EXTRA_DETAIL_CONFIG, detailConfig);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            CommentDetailFragment fragment = new CommentDetailFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public String getStatName() {
        return "评论详情";
    }
}
