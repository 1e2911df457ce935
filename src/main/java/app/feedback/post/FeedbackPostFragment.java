/*
 * Hosts the feedback post form. On view creation it builds a FeedbackPostPresenter over the
 * content view and binds it with the PostExtraModel from the fragment arguments. It then sets the
 * activity title and top-bar button, adds an optional extra fragment and shows a bottom tip. The
 * extra fragment and the tip both read the FeedbackManager singleton, and the tip is shown only
 * when no page class is configured. Results from the photo picker are passed on to the presenter.
 */
package app.feedback.post;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.activity.BaseFragment;
import app.core.util.SharedPrefs;
import app.core.util.StringUtils;
import app.feedback.FeedbackManager;
import app.feedback.post.presenter.FeedbackPostPresenter;
import app.ui.card.fragment.BaseRootFragment;

import cn.callalin.android.feedback.lib.R;
import cn.callalin.android.feedback.lib.feedbackpost.FeedbackPostActivity;
import cn.callalin.android.feedback.lib.feedbackpost.model.PostExtraModel;
import cn.callalin.android.feedback.lib.feedbackpost.view.FeedbackPostFragmentView;

public class FeedbackPostFragment extends BaseRootFragment {
    /**
     * Created in onViewCreated2. onActivityResult uses it to hand picked photos to the grid.
     */
    public FeedbackPostPresenter presenter;

    @Override
    public int getLayoutResId() {
        return R.layout.feedback_post_fragment;
    }

    /**
     * Creates the page class configured in FeedbackManager through its no-arg constructor and puts
     * it in the content container under the tag "extraFragment". If a fragment with that tag
     * already exists it is replaced, so repeated calls leave one instance. Returns silently when
     * no class is set, creation fails or no FragmentManager is available.
     */
    public final void showExtraFragment() {
        FeedbackManager feedbackManager = FeedbackManager.getInstance();
        Class pageClass = feedbackManager.getPageClass();
        BaseFragment fragment = null;
        if (pageClass != null) {
            try {
                fragment = (BaseFragment) pageClass.newInstance();
            } catch (java.lang.InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        if (fragment == null) {
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        if (feedbackManager.getExtras() != null) {
            fragment.setArguments(feedbackManager.getExtras());
        }

        // commitAllowingStateLoss lets the transaction run even after the host's state was saved,
        // at the risk of the change being lost on restore.
        if (fragmentManager.findFragmentByTag("extraFragment") == null) {
            fragmentManager.beginTransaction().add(R.id.feedback_post_fragment_content, fragment, "extraFragment").commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().replace(R.id.feedback_post_fragment_content, fragment, "extraFragment").commitAllowingStateLoss();
        }

    }

    @Override
    public void onViewCreated2(View view, Bundle savedInstanceState) {
        FeedbackPostFragmentView contentView = view.findViewById(R.id.content_view);
        presenter = new FeedbackPostPresenter(contentView);
        // Without arguments nothing is bound, and the title, extra fragment and tip steps are
        // skipped.
        Bundle bundle = getArguments();
        if (bundle != null) {
            PostExtraModel model = (PostExtraModel) bundle.getSerializable(FeedbackPostActivity.EXTRA_POST_MODEL);
            // The presenter's bind returns early on null. The return below then skips the title,
            // extra fragment and tip as well.
            presenter.bind(model);
            if (model == null) {
                return;
            }
            updateTitle(model);
            showExtraFragment();

            showBottomTip(contentView);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onPhotosPicked(requestCode, resultCode, data);
    }

    /**
     * The tip needs a non-empty default category and no page class, which is exactly the case
     * where showExtraFragment adds nothing.
     */
    public final void showBottomTip(FeedbackPostFragmentView contentView) {
        String categoryMap = FeedbackManager.getInstance().getDefaultCategory();
        if (StringUtils.isNotEmpty(categoryMap) && FeedbackManager.getInstance().getPageClass() == null) {
            contentView.getTvBottom().setVisibility(View.VISIBLE);
            contentView.getTvBottom().setText(categoryMap);
        }
    }

    /**
     * Follow-up posts get the "continue" title. The right button appears only when the screen was
     * not opened from the feedback list and the "hasData" flag written by
     * FeedbackPostPresenter.onSubmitSuccess is set.
     */
    public final void updateTitle(PostExtraModel model) {
        if (getActivity() != null) {
            FeedbackPostActivity activity = (FeedbackPostActivity) getActivity();
            if (model.isContinueFeedback()) {
                activity.setTitle(getResources().getString(R.string.feedback_list_item_goahead_btn));
            }
            if (!model.isFromFeedbackList() && SharedPrefs.getBoolean("_feedback", "hasData", false)) {
                activity.showRightButton(getString(R.string.feedback_topbar_right_btn_text));
            }
        }
    }
}
