/*
 * Posted by ZanToggleTask after a successful toggle: marks the model to animate, then rebinds the
 * presenter with it.
 */
package app.saturn.carvote.view;

public class ZanRefreshTask implements Runnable {

  public final ZanToggleTask task;

  public ZanRefreshTask( ZanToggleTask task) {
    this.task = task;
  }

  @Override public void run() {
    task.model.setPlayAnimation(true);
    task.presenter.bind(task.model);
  }
}
