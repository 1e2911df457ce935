/*
 * Runnable that reports a failed publish. PublishPresenter.postFailure builds it with the
 * presenter, model and exception. When run, it first walks the presenter's listener list with a
 * PublishFailCallback and only then sends a local broadcast carrying the model and exception, so
 * listeners are told before any broadcast receiver.
 */
package app.comment.publish.presenter;

import android.content.Intent;

import app.cache.weak.WeakRefList;

import cn.callalin.android.comment.reform.mvp.model.PublishViewModel;
import cn.callalin.android.core.config.CallalinConfig;

public class PublishFailTask implements java.lang.Runnable {
    public final PublishPresenter presenter;
    public final PublishViewModel model;
    public final Exception exception;

    public PublishFailTask(PublishPresenter presenter, PublishViewModel model, Exception exception) {
        this.presenter = presenter;
        this.model = model;
        this.exception = exception;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        // Read as a raw list because the task keeps the presenter without its type arguments,
        // which is why run suppresses unchecked warnings.
        WeakRefList publishListeners = presenter.publishListeners;
        publishListeners.forEach(new PublishFailCallback(this));
        Intent fail = new Intent();
        fail.setAction("__action_publish_fail___");
        // Model and exception go into the intent as extras, so receivers get them from the intent
        // rather than from this task.
        fail.putExtra("__extra_view_model__", model);
        fail.putExtra("__extra_exception__", exception);
        CallalinConfig.getLocalBroadcastManager().sendBroadcast(fail);
    }
}
