/*
 * Feedback screens extending this class share one titled layout resource, returned to
 * BaseTitleActivity through getLayoutId.
 */
package cn.callalin.android.feedback.lib;

import cn.callalin.android.ui.framework.activity.BaseTitleActivity;

public abstract class FeedbackBaseActivity extends BaseTitleActivity {

    @Override
    public int getLayoutId() {
        return R.layout.feedback_base_title_activity;
    }

}
