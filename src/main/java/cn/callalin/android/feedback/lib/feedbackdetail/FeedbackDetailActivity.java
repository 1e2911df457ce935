/*
 * Hosts the feedback detail screen: on creation it builds a FeedbackDetailFragment, hands it the
 * launching intent's extras unchanged as its arguments, and shows it as the content fragment.
 */
package cn.callalin.android.feedback.lib.feedbackdetail;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import feedback.detail.fragment.FeedbackDetailFragment;

import cn.callalin.android.feedback.lib.FeedbackBaseActivity;

public class FeedbackDetailActivity extends FeedbackBaseActivity {

    @Override
    public String getPageName() {
        return "问题详情";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment fragment = new FeedbackDetailFragment();
        Bundle bundle = getIntent().getExtras();
        fragment.setArguments(bundle);
        setContentFragment(fragment);

    }
}
