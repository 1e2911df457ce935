/*
 * Runnable that reports a finished publish. PublishPresenter.postSuccess builds it with the
 * presenter, model and the result from doPublish. When run, it walks the presenter's listener list
 * with a PublishSuccessCallback, then sends a local broadcast carrying the model and the result as
 * extras, so listeners hear first and receivers second.
 */
package app.comment.publish.presenter;

import android.content.Intent;

import app.cache.weak.WeakRefList;

import cn.callalin.android.comment.reform.mvp.model.PublishViewModel;
import cn.callalin.android.core.config.CallalinConfig;

import java.io.Serializable;

public class PublishSuccessTask implements java.lang.Runnable {
    public final PublishPresenter presenter;
    public final PublishViewModel model;
    /**
     * Holds the result returned by doPublish; it must be Serializable because it is put into the
     * broadcast intent.
     */
    public final Serializable serializable;

    public PublishSuccessTask(PublishPresenter presenter, PublishViewModel model, Serializable serializable) {
        this.presenter = presenter;
        this.model = model;
        this.serializable = serializable;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        // Read as a raw list because the presenter is held without type arguments, hence the
        // unchecked suppression on run.
        WeakRefList publishListeners = presenter.publishListeners;
        publishListeners.forEach(new PublishSuccessCallback(this));
        Intent success = new Intent();
        success.setAction("__action_publish_success___");
        success.putExtra("__extra_view_model__", model);
        success.putExtra("__extra_publish_data__", serializable);
        CallalinConfig.getLocalBroadcastManager().sendBroadcast(success);
    }
}
