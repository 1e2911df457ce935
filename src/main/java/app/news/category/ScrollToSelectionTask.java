/*
 * Selects the list row at the position saved with the cached list, taken from its ApplyResultTask.
 * If the fragment is destroyed, it ends refreshing and sets apiFinished instead.
 */
package app.news.category;

public class ScrollToSelectionTask implements Runnable {

    public final ApplyResultTask applyTask;

    public ScrollToSelectionTask(ApplyResultTask applyTask) {
        this.applyTask = applyTask;
    }

    @Override
    public void run() {
        if (applyTask.fetchTask.fragment.isDestroyed()) {
            applyTask.fetchTask.fragment.finishRefreshing();
            applyTask.fetchTask.fragment.apiFinished = true;
            return;
        }
        applyTask.fetchTask.fragment.listView.getListView().setSelection(applyTask.position);
    }
}
