/*
 * UI-thread step after a successful toggle: turns on the model's animation flag and rebinds the
 * presenter to show the updated state.
 */
package app.saturn.carvote.view;

public class ZanRefreshTask implements Runnable {

    public final ZanToggleTask toggleTask;

    public ZanRefreshTask(ZanToggleTask zanToggleTask) {
        this.toggleTask = zanToggleTask;
    }

    @Override
    public void run() {
        toggleTask.model.setPlayAnimation(true);
        toggleTask.presenter.bind(toggleTask.model);
    }
}
