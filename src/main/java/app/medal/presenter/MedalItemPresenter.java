/*
 * Binds one medal cell: the new badge, the icon and the count label, and then either drag mode or
 * click mode. When the model carries an item touch helper, the cell shakes and has no click
 * listener. Any touch then starts a drag through that helper, and the shake is cancelled when the
 * view detaches from its window. Otherwise touch handling is removed, and a click either shows an
 * offline toast or logs an event and opens the medal wall. Any running animation is cancelled on
 * every bind, so a reused cell does not keep an earlier shake.
 */
package app.medal.presenter;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.core.util.ToastUtils;
import app.debug.tools.ImageLoader;
import app.medal.ui.MedalStatHelper;
import app.saturn.support.TagEventTracker;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.user.data.MedalJsonData;
import cn.callalin.android.saturn.core.user.medal.mvp.model.MedalItemModel;
import cn.callalin.android.saturn.core.user.medal.mvp.view.MedalItemView;

public class MedalItemPresenter extends BasePresenter2<MedalItemView, MedalItemModel> {
    public MedalItemPresenter(MedalItemView view) {
        super(view);
    }

    /**
     * Static entry point used by the detach listener to stop this presenter's shake.
     */
    public static void stopAnimation(MedalItemPresenter medalItemPresenter) {
        medalItemPresenter.clearAnimation();
    }

    /**
     * The view holds at most one running animation; if none is set, nothing happens.
     */
    public final void clearAnimation() {
        Animation animation = view.getView().getAnimation();
        if (animation != null) {
            animation.cancel();
        }
    }

    @Override
    public void bind(final MedalItemModel model) {
        // A model without a medal leaves the cell exactly as an earlier bind left it.
        if (model.getMedal() == null) {
            return;
        }
        final MedalJsonData medal = model.getMedal();

        view.getNewIcon().setVisibility(medal.isNewMedal() ? View.VISIBLE : View.GONE);
        ImageLoader.displayImageNoPlaceholder(view.getImage(), medal.getIcon());
        // The count label is hidden for counts of 0 or 1; for example, a count of 3 shows "x3".
        // The text is still set when the label is hidden.
        view.getCount().setVisibility(medal.getCount() <= 1 ? View.GONE : View.VISIBLE);
        view.getCount().setText("x" + medal.getCount());

        clearAnimation();

        if (model.getItemTouchHelper() != null) {
            Animation animation = AnimationUtils.loadAnimation(CallalinConfig.getContext(), R.anim.saturn__anim_item_shake);
            view.getView().startAnimation(animation);
            // Drops any click listener so a tap in drag mode does not open the medal wall.
            view.setOnClickListener(null);
            view.getView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // The view holder is looked up at the model's stored position, so that
                    // position must match the adapter index. Returning false leaves the touch
                    // event unconsumed.
                    model.getItemTouchHelper().startDrag(model.getAdapter().getViewHolder(model.getPoi()));
                    return false;
                }
            });
            // remove animation
            view.setViewDetachedListener(new MedalItemView.ViewDetachedListener() {
                @Override
                public void onDetachedFromWindow() {
                    MedalItemPresenter.stopAnimation(MedalItemPresenter.this);
                }
            });
        } else {
            // Clears a drag listener left from an earlier edit-mode bind of the same view.
            view.getView().setOnTouchListener(null);
            // An online value of 0 marks the medal as offline, and tapping it only shows a toast.
            if (medal.getOnline() == 0) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.showToast("该勋章已下线");
                    }
                });
            } else {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TagEventTracker.onEvent("勋章墙-点击勋章");
                        MedalStatHelper.openMedalWall(medal);
                    }
                });
            }
        }
    }
}
