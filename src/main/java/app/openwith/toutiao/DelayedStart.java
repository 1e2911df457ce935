/*
 * Starts the slide-out only while the view still sits at translationY 0, so an earlier click that
 * moved it down cancels it.
 */
package app.openwith.toutiao;

public class DelayedStart implements Runnable {
	public final AnimationListener listener;

	public DelayedStart(AnimationListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		if (listener.view.getTranslationY() == 0) {
			listener.slideOut.start();
		}
	}
}
