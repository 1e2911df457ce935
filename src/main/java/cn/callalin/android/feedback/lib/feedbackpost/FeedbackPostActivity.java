package cn.callalin.android.feedback.lib.feedbackpost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.feedback.post.FeedbackPostFragment;
import cn.callalin.android.feedback.lib.FeedbackBaseActivity;
import cn.callalin.android.feedback.lib.feedbacklist.FeedbackListActivity;
import cn.callalin.android.feedback.lib.feedbackpost.model.PostExtraModel;

/**
 * The page for posting feedback; its fragment reads the PostExtraModel of the intent.
 */
public class FeedbackPostActivity extends FeedbackBaseActivity {
    public static final String EXTRA_POST_MODEL = "__feedback_post_model__";

    public static void launch(Context context, PostExtraModel model) {
        Intent intent = new Intent(context, FeedbackPostActivity.class);
        intent.putExtra(EXTRA_POST_MODEL, model);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "意见反馈";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment fragment = new FeedbackPostFragment();
        fragment.setArguments(getIntent().getExtras());
        setContentFragment(fragment);
    }

    /**
     * The picker is started from this activity (PhotoItemPresenter, request 222): its result goes on
     * to the fragment, which adds the pictures to its grid.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows the title bar's right button, which opens the user's earlier feedback.
     */
    public void showRightButton(String text) {
        showRightButton(text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FeedbackPostActivity.this, FeedbackListActivity.class));
            }
        });
    }
}
