package cn.callalin.android.feedback.lib.feedbacklist;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.callalin.android.feedback.lib.FeedbackBaseActivity;
import feedback.list.fragment.FeedbackListFragment;

/**
 * The user's earlier feedback. The intent's extras, such as the "presenter" naming the
 * conversation to open, become the list fragment's arguments.
 */
public class FeedbackListActivity extends FeedbackBaseActivity {

    @Override
    public String getPageName() {
        return "我的反馈";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment fragment = new FeedbackListFragment();
        fragment.setArguments(getIntent().getExtras());
        setContentFragment(fragment);
    }
}
