package cn.callalin.android.feedback.lib.feedbackpostdialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import app.feedback.postdialog.FeedbackPostPresenter;
import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.feedback.lib.feedbackpost.FeedbackPostActivity;
import cn.callalin.android.feedback.lib.feedbackpost.model.PostExtraModel;

/**
 * Feedback posted from a small dialog over the current page instead of the full post page.
 */
public class FeedbackPostDialogActivity extends CallalinActivity {

    public static void launch(Context context, PostExtraModel model) {
        Intent intent = new Intent(context, FeedbackPostDialogActivity.class);
        intent.putExtra(FeedbackPostActivity.EXTRA_POST_MODEL, model);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FeedbackPostActivityDialogLayoutView view =
                FeedbackPostActivityDialogLayoutView.inflate((ViewGroup) findViewById(android.R.id.content));
        setContentView(view);
        PostExtraModel model = (PostExtraModel) getIntent().getSerializableExtra(FeedbackPostActivity.EXTRA_POST_MODEL);
        new FeedbackPostPresenter(view).bindData(model);
    }

    @Override
    public String getStatName() {
        return "反馈弹窗";
    }
}
