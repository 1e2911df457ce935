/*
 * Shows a tappable answer-entry image and collapses it once it is tapped. Binding either hides the
 * item, or restores its full height, opacity and vertical scale before loading the image, so a
 * reused view starts expanded after an earlier collapse. A tap opens the answer list, clears the
 * model's show flag so later binds hide the item, records the entry, then runs a 300 ms collapse
 * that ends in the hidden state.
 */
package app.owner.tagdetail.answer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import app.core.util.StringUtils;
import app.debug.tools.ImageLoader;
import owners.ask.dialog.AnswerEnterHelper;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.answer.AnswerListActivity;
import cn.callalin.android.saturn.owners.tagdetail.mvp.view.OwnerAnswerEnterView;
import cn.callalin.android.saturn.owners.tagdetail.mvp.viewmodel.OwnerAnswerEnterViewModel;

public class OwnerAnswerEnterPresenter extends BasePresenter2<OwnerAnswerEnterView, OwnerAnswerEnterViewModel> {
    public OwnerAnswerEnterPresenter(OwnerAnswerEnterView itemView) {
        super(itemView);
    }

    @Override
    public void bindModel(final OwnerAnswerEnterViewModel model) {
        // The item is hidden when there is no model, when the model is flagged not to show, or
        // when its image URL is empty.
        if (model == null || !model.show || !StringUtils.isNotEmpty(model.url)) {
            hideView();
            return;
        }
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // These resets undo a previous collapse, which leaves the height at 1 and alpha and scaleY
        // at 0.
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        itemView.setLayoutParams(params);
        itemView.setAlpha(1f);
        itemView.setScaleY(1f);
        itemView.setVisibility(View.VISIBLE);
        ImageLoader.displayImageWithPlaceholder(itemView.imageView, model.url, R.color.saturn__focused_bg);
        itemView.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnswerListActivity.launch(itemView.getContext());
                model.show = false;
                AnswerEnterHelper.recordAnswerEnter();
                // 点击后隐藏
                animateCollapse();
            }
        });
    }

    public final void hideView() {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // Paired with GONE; bindModel sets MATCH_PARENT again when the item is shown later.
        params.height = 1;
        itemView.setLayoutParams(params);
        itemView.setVisibility(View.GONE);
    }

    public final void animateCollapse() {
        // 折叠高度动画
        final int startHeight = itemView.getHeight();
        ObjectAnimator hideHeightAnim = ObjectAnimator.ofFloat(itemView, "scaleY", 1f, 0f);
        hideHeightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                // Layout height follows the scaleY value so items below move up as it shrinks; a
                // 200 px item at scale 0.25 gets height 50.
                layoutParams.height = Math.round(startHeight * (Float) animation.getAnimatedValue());
                itemView.setLayoutParams(layoutParams);
            }
        });

        // 透明度动画
        ObjectAnimator hideAlphaAnim = ObjectAnimator.ofFloat(itemView, "alpha", 1f, 0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(hideHeightAnim).with(hideAlphaAnim);// hideHeightAnim,hideAlphaAnim同时执行
        animatorSet.setDuration(300);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Finishes in the same state as an item bound with show set to false.
                hideView();
            }
        });
        animatorSet.start();
    }
}
