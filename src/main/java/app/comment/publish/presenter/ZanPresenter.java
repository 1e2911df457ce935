/*
 * Drives a like ("zan") button. bind picks the click behavior from the config and the like state.
 * While a fresh like is pending it plays a rotate animation, then renders the count, icon and
 * colors. onZanClick updates the model first: it flips the zanable flag, adjusts the count, sets
 * zaning and starts a ZanTask on a background executor. It then rebinds at once. ZanTask later
 * clears zaning, rolls back on failure and rebinds on the UI thread. Note that zanable true means
 * the user has not liked the item.
 */
package app.comment.publish.presenter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.callalin.android.comment.reform.mvp.model.CommentZanModel;
import cn.callalin.android.comment.reform.mvp.view.CommentStyle;
import cn.callalin.android.comment.reform.mvp.view.CommentZanView;
import cn.callalin.android.core.config.CallalinConfig;

import app.ui.mvp.BasePresenter2;
import comment.android.mucang.cn.comment_core.R;
import comment.core.CommentManager;
import comment.util.CommentUtils;

public class ZanPresenter extends BasePresenter2<CommentZanView, CommentZanModel> {

    public ZanPresenter(CommentZanView zanView) {
        super(zanView);
    }

    @Override
    public void bind(final CommentZanModel model) {
        CommentStyle commentStyle;

        // Each bind installs a new click listener, so the behavior always follows the model's
        // latest state.
        if (!model.commentConfig.isEnableCancelZan() && !model.data.isZanable()) {
            // 设置了不能取消点赞 且 当前用户已赞
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentUtils.toast(R.string.comment__can_not_cancel_zan_tip);
                }
            });
        } else {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onZanClick(model);
                }
            });
        }

        // The rotation only plays right after a like (not an unlike) while the request is pending;
        // refreshZanView is then deferred to the animation's end, so the icon and count change
        // after the spin.
        if (model.showAnimation && !model.data.isZanable() && model.zaning) {
            // An animation already attached means one is running, so repeated binds do not restart
            // it; onAnimationEnd clears it so a later like can animate again.
            if (this.view.imageView.getAnimation() == null) {
                Animation localAnimation = AnimationUtils.loadAnimation(CallalinConfig.getContext(),
                        R.anim.comment__zan_rotate_anim);

                localAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        view.imageView.setAnimation(null);
                        startPlugAnimation();
                        refreshZanView(model);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                this.view.imageView.startAnimation(localAnimation);
            }

        } else {
            refreshZanView(model);
        }

        // The plug text uses the liked text color from the style, if one is set.
        commentStyle = model.commentConfig.getCommentStyle();
        if (commentStyle != null) {
            this.view.plugOneView.setTextColor(commentStyle.commentZanedTextColor);
        }
    }

    public final void refreshZanView(CommentZanModel model) {
        // The count is rendered for both states; the branches below only pick the selected state,
        // color and icon.
        view.countView.setText(CommentUtils.formatCount(model.data.getZanCount()));
        CommentStyle commentStyle = model.commentConfig.getCommentStyle();
        boolean zanStyleSet = false;

        if (!model.data.isZanable()) { // 当前用户已赞
            this.view.imageView.setSelected(true);

            if (commentStyle != null) {
                this.view.countView.setTextColor(commentStyle.commentZanedTextColor);
                // A zero image id means the style sets no custom icon, so the default drawable
                // below is used.
                if (commentStyle.zanedImageId != 0) {
                    this.view.imageView.setImageResource(commentStyle.zanedImageId);
                    zanStyleSet = true;
                }
            }

            if (!zanStyleSet) {
                this.view.imageView.setImageResource(R.drawable.comment__zan_pressed);
            }

        } else {
            this.view.imageView.setSelected(false);

            if (commentStyle != null) {
                this.view.countView.setTextColor(commentStyle.commentZanTextColor);
                if (commentStyle.zanImageId != 0) {
                    this.view.imageView.setImageResource(commentStyle.zanImageId);
                    zanStyleSet = true;
                }
            }

            if (!zanStyleSet) {
                this.view.imageView.setImageResource(R.drawable.comment__zan_normal);
            }
        }
    }

    public final void onZanClick(final CommentZanModel model) {
        // A blocked action returns before any state changes, so nothing needs undoing.
        if (CommentUtils.isActionBlocked("点赞")) {
            return;
        }
        // 前一个赞还没点完，不能重复点赞
        if (model.zaning) {
            return;
        }
        CommentManager.getInstance().prepare();
        // The flag is flipped before the count is adjusted: when it becomes true the user just
        // unliked, so the count drops; for example, liked at 10 becomes 9.
        model.data.setZanable(!model.data.isZanable());
        model.showAnimation = true;
        model.zaning = true;
        final boolean isZanable = model.data.isZanable();
        if (isZanable) {
            model.data.setZanCount(model.data.getZanCount() - 1);
        } else {
            model.data.setZanCount(model.data.getZanCount() + 1);
        }
        // The task captures the new flag, so it knows whether to call zan or cancelZan and which
        // way to roll back.
        CallalinConfig.execute(new ZanTask(this, isZanable, model));
        // Rebinding now shows the optimistic state before the request finishes and, for a like,
        // starts the rotation.
        bind(model);
    }

    /**
     * The plug view is shown only for its scale animation and hidden again when the animation
     * ends.
     */
    public final void startPlugAnimation() {
        this.view.plugOneView.setVisibility(View.VISIBLE);
        Animation plugOneAnim = AnimationUtils.loadAnimation(CallalinConfig.getContext(), R.anim.comment__zan_plug_one_scale_anim);
        plugOneAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.plugOneView.setVisibility(View.INVISIBLE);
            }
        });
        this.view.plugOneView.startAnimation(plugOneAnim);
    }
}
