/*
 * Listens to AdBindCategory's slide-in: when it ends, schedules a DelayedStart through
 * ToastUtils.runDelayed after 3000 ms, which may then start the stored slide-out; start, cancel
 * and repeat events do nothing.
 */
package app.openwith.toutiao;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import app.core.util.ToastUtils;

public class AnimationListener implements Animator.AnimatorListener {
	public final View view;
	public final ObjectAnimator slideOut;

	public AnimationListener(AdBindCategory adBindCategory, View view, ObjectAnimator slideOut) {
		this.view = view;
		this.slideOut = slideOut;
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		ToastUtils.runDelayed(new DelayedStart(this), 3000L);
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}
}
