/*
 * Ends the banner's slide-in by scheduling the hide step. When the slide-in animation finishes, it
 * posts a BindInstallHideTask that reads this listener's view and hide animator. Start, cancel and
 * repeat events do nothing.
 */
package app.news.db;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import app.core.util.ToastUtils;

public class BindInstallAnimListener implements Animator.AnimatorListener{
    /**
     * 需要绑定的view
     */
    public final View view;
    public final ObjectAnimator animator;

    /**
     * 构造器
     *
     * @param view     控件
     */
    public BindInstallAnimListener(final BindInstallStrategy bindInstallStrategy, final View view,final ObjectAnimator animator) {
        this.view = view;
        this.animator = animator;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // 3000L is in milliseconds, so the hide check runs three seconds after the slide-in
        // completes. A cancelled slide-in schedules nothing.
        ToastUtils.postDelayed(new BindInstallHideTask(this), 3000L);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
