package cn.callalin.android.comment.reform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import app.comment.core.PublishListener;
import app.comment.publish.presenter.PublishReplyPresenter;

import cn.callalin.android.comment.api.data.CommentReplyJsonData;
import cn.callalin.android.comment.reform.mvp.model.PublishReplyModel;
import cn.callalin.android.comment.reform.mvp.view.PublishViewImpl;
import cn.callalin.android.comment.reform.publish.PublishConfig;
import cn.callalin.android.core.config.CallalinActivity;

/**
 * The form in which a reply to a comment, or to one of its replies, is written and sent; it closes once the
 * reply is posted, whose listeners (LikeManager's) are told by broadcast.
 */
public class PublishReplyActivity extends CallalinActivity {
    public static final String EXTRA_PUBLISH_CONFIG = "__publish_config__";

    public PublishReplyPresenter presenter;

    public static void launch(Activity activity, PublishConfig publishConfig) {
        Intent intent = new Intent(activity, PublishReplyActivity.class);
        intent.putExtra(EXTRA_PUBLISH_CONFIG, publishConfig);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PublishConfig publishConfig = (PublishConfig) getIntent().getSerializableExtra(EXTRA_PUBLISH_CONFIG);
        if (publishConfig == null) {
            finish();
            return;
        }
        PublishViewImpl publishView = new PublishViewImpl(this);
        setContentView(publishView);
        presenter = new PublishReplyPresenter(this, publishView);
        presenter.addPublishListener(new PublishListener<CommentReplyJsonData, PublishReplyModel>() {
            @Override
            public void onPublishSuccess(PublishReplyModel model, CommentReplyJsonData result) {
                finish();
            }
        });
        presenter.bind(new PublishReplyModel(publishConfig));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (presenter != null && presenter.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    public String getStatName() {
        return "回复评论";
    }
}
