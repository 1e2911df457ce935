/*
 * Runs as the delayed hide step for the bottom banner. It uses the view and hide animator held by
 * the listener, and does nothing if the banner's translationY has moved off zero.
 */
package app.news.db;

public class BindInstallHideTask implements Runnable {
    private final BindInstallAnimListener listener;

    public BindInstallHideTask(BindInstallAnimListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.view.getTranslationY() == 0) {
            // 如果当前底部捆绑安装view可见, 那么在指定时间后就启动下沉动画
            listener.animator.start();
        }
    }
}
