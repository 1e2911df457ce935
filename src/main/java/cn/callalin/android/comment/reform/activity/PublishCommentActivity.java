package cn.callalin.android.comment.reform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import app.comment.core.PublishListener;
import app.comment.publish.presenter.PublishCommentPresenter;

import cn.callalin.android.comment.api.data.CommentListJsonData;
import cn.callalin.android.comment.reform.mvp.model.PublishCommentModel;
import cn.callalin.android.comment.reform.mvp.view.PublishViewImpl;
import cn.callalin.android.comment.reform.publish.PublishConfig;
import cn.callalin.android.core.config.CallalinActivity;

/**
 * The form in which a new comment on a place's topic (e.g. an article) is written and sent; it
 * closes once the comment is posted, whose listeners (LikeManager's) are told by broadcast.
 */
public class PublishCommentActivity extends CallalinActivity {
    public PublishCommentPresenter presenter;

    public static void launch(Activity activity, PublishConfig publishConfig) {
        Intent intent = new Intent(activity, PublishCommentActivity.class);
        intent.putExtra(PublishReplyActivity.EXTRA_PUBLISH_CONFIG, publishConfig);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PublishConfig publishConfig = (PublishConfig) getIntent().getSerializableExtra(PublishReplyActivity.EXTRA_PUBLISH_CONFIG);
        if (publishConfig == null) {
            finish();
            return;
        }
        PublishViewImpl publishView = new PublishViewImpl(this);
        setContentView(publishView);
        presenter = new PublishCommentPresenter(this, publishView);
        presenter.addPublishListener(new PublishListener<CommentListJsonData, PublishCommentModel>() {
            @Override
            public void onSuccess(PublishCommentModel model, CommentListJsonData result) {
                finish();
            }
        });
        presenter.bind(new PublishCommentModel(publishConfig));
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
        return "发表评论";
    }
}
